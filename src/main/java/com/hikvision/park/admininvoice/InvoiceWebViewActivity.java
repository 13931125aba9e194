package com.hikvision.park.admininvoice;

import com.hikvision.park.common.activity.CommonH5Activity;

/**
 * 开票/重发发票网页: extras "title" 标题, "invoice_url" 网页地址; 页面同通用H5页面
 */
public class InvoiceWebViewActivity extends CommonH5Activity {

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("invoice_url");
    }
}
