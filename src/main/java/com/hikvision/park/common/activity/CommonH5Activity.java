/*
 * A generic web page activity. initViews reads the url, the title and the text-zoom flag from the
 * intent, initData sets the layout and the toolbar title, and the overridden getters give the base
 * class its web view, url and zoom level.
 */
package com.hikvision.park.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.hikvision.park.common.base.BaseWebViewActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 通用H5页面: extras "url" 网页地址, "title" 标题, "is_text_zoom" 文字是否随系统字体大小缩放
 */
public class CommonH5Activity extends BaseWebViewActivity {

    private String title;
    private String url;
    private boolean textZoom;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        textZoom = intent.getBooleanExtra("is_text_zoom", false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_h5);
        setToolbarTitle(title);
    }

    @Override
    protected WebView createWebView() {
        return (WebView) findViewById(R.id.webview);
    }

    @Override
    protected int getTextZoom() {
        // 缩放时按系统字体大小，否则按页面原始大小
        return textZoom ? Math.round(getResources().getConfiguration().fontScale * 100) : 100;
    }

    @Override
    protected String getUrl() {
        return url;
    }
}
