/*
 * Hosts the invoice detail screen: initVariables builds the fragment with the intent's "bundle"
 * extra as its arguments, and initViews, which depends on that fragment already existing, inflates
 * the layout and places it in ui_container.
 */
package com.hikvision.park.admininvoice.invoicerecordlist.detail;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * <p>
 * 发票详情的装载容器Activity
 * </p>
 */
public class InvoiceDetailActivity extends BaseActivity{

    private InvoiceDetailFragment fragment;

    @Override
    protected void initVariables() {
        //装载fragment
        fragment = new InvoiceDetailFragment();
        Bundle bundle=getIntent().getBundleExtra("bundle");
        fragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice);
        // Skipped after recreation, when the fragment manager restores the earlier fragment
        // itself.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadData() {

    }
}
