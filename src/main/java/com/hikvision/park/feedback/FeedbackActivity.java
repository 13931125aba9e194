/*
 * Hosts the feedback screen by setting its layout and placing a FeedbackFragment into
 * ui_container.
 */
package com.hikvision.park.feedback;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 反馈页面。
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        // On restore the fragment manager recreates the fragment itself, so adding another would
        // stack a duplicate.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new FeedbackFragment(),
                    R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
