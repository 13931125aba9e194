/*
 * Hosts the invoice detail screen. initViews builds an InvoiceDetailFragment whose arguments are
 * the intent's "bundle" extra. initData then sets the layout and places that fragment into
 * R.id.ui_container, so it needs initViews to have run first.
 */
package com.hikvision.park.admininvoice.invoicerecord.detail;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class InvoiceDetailActivity extends BaseActivity {

    private InvoiceDetailFragment invoiceFragment;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        invoiceFragment = new InvoiceDetailFragment();
        invoiceFragment.setArguments(bundle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice);
        // Only a fresh start adds the fragment; after recreation the fragment manager restores the
        // earlier one, and adding here would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), invoiceFragment,
                    R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }

}
