/*
 * Hosts a FeedbackFragment in ui_container. It adds the fragment only on a fresh start, so a
 * restored activity keeps the fragment the system brought back instead of gaining a second one.
 */
package com.hikvision.park.setting.about;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class FeedbackActivity extends BaseActivity {


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    new FeedbackFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void loadData() {

    }
}
