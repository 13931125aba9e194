/*
 * Hosts the settings screen: it sets the layout and, on a fresh start, puts a SettingFragment into
 * ui_container, the view that the settings sub-screens later replace.
 */
package com.hikvision.park.setting;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class SettingActivity extends BaseActivity {

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);

        // Skipped on restore because the fragment manager re-adds its own fragments, and adding
        // another would stack a duplicate.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new SettingFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {
    }
}
