/*
 * Hosts the withholding screen: it sets the common layout and puts an OpenWithholdingFragment into
 * ui_container.
 */
package com.hikvision.park.withhold;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 代扣
 */
public class OpenWithholdingActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);

        OpenWithholdingFragment fragment = new OpenWithholdingFragment();

        //动态加载fragment
        if (savedInstanceState == null) {
            // The fragment is added only on first creation. After a restore, the fragment manager
            // recreates the previous fragment and this instance is discarded.
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
