package com.hikvision.park.admininvoice;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.hikvision.park.common.base.BaseWebViewActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 开票/重发发票网页: extras "title" 标题, "invoice_url" 网页地址
 */
public class InvoiceWebViewActivity extends BaseWebViewActivity {

    private String title;
    private String url;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("invoice_url");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice_web_view);
        setToolbarTitle(title);
    }

    @Override
    protected WebView createWebView() {
        return (WebView) findViewById(R.id.webview);
    }

    @Override
    protected int getTextZoom() {
        return 100;
    }

    @Override
    protected String getUrl() {
        return url;
    }
}
