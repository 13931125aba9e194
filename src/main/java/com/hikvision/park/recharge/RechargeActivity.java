/*
 * Hosts the recharge screen by placing a RechargeFragment in ui_container on first creation. On
 * restore the fragment manager brings back the existing fragment, so the instance created in
 * initData is not used.
 */
package com.hikvision.park.recharge;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class RechargeActivity extends BaseActivity {

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge);
        RechargeFragment f = new RechargeFragment();
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), f, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
