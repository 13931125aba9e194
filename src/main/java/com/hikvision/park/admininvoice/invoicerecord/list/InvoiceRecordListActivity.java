/*
 * Hosts the invoice record list. initViews builds an InvoiceRecordListFragment whose arguments are
 * the intent's "bundle" extra, and initData sets the layout and inserts that fragment into
 * R.id.ui_container.
 */
package com.hikvision.park.admininvoice.invoicerecord.list;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class InvoiceRecordListActivity extends BaseActivity {

    private InvoiceRecordListFragment invoiceListFragment;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        invoiceListFragment = new InvoiceRecordListFragment();
        invoiceListFragment.setArguments(bundle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_parking_list);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it; initData needs initViews to have created it first.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), invoiceListFragment,
                    R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }

}
