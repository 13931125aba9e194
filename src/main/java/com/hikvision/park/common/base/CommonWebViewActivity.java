/*
 * Opens a web page in a CommonWebViewFragment, taking the title, URL and intercept flag from the
 * launching intent.
 */
package com.hikvision.park.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.xiangshan.R;

/**
 * Description: 通用WebViewActivity
 */

public class CommonWebViewActivity extends BaseActivity {

    private String title;
    private String url;
    private boolean interceptEnabled;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Reads the web_title and web_url extras; either may be null.
        title = intent.getStringExtra("web_title");
        url = intent.getStringExtra("web_url");

        // Host filtering defaults to on when the caller sends no is_intercept extra.
        interceptEnabled = intent.getBooleanExtra("is_intercept", true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_web_view);
        // With no title, the whole app bar is hidden.
        if (TextUtils.isEmpty(title)) {
            findViewById(R.id.app_bar_layout).setVisibility(View.GONE);
        } else {
            setToolbarTitle(title);
        }
        // On recreation the fragment manager restores the fragment it already holds, so a second
        // one is not added.
        if (savedInstanceState != null) {
            return;
        }
        CommonWebViewFragment commonWebViewFragment = new CommonWebViewFragment();
        Bundle args = new Bundle();
        args.putString("web_url", url);
        args.putBoolean("is_intercept",interceptEnabled);
        commonWebViewFragment.setArguments(args);
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), commonWebViewFragment, R.id.ui_container);
    }

    @Override
    protected void initListeners() {

    }
}
