/*
 * Activity whose setup hooks are all empty: it sets no layout and adds no fragment, so it shows
 * nothing of the help list itself.
 */
package com.hikvision.park.setting.help;

import android.os.Bundle;

import com.hikvision.park.common.base.BaseActivity;

/**
 * 进入帮助中心
 */
public class HelpCenterActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(final Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }
}
