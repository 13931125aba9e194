/*
 * Admin invoice menu screen. It sets its layout and toolbar title, and its two public click
 * handlers open either the amount-entry invoicing screen or the invoice record list.
 */
package com.hikvision.park.admininvoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hikvision.park.admininvoice.invoice.InvoiceActivity;
import com.hikvision.park.admininvoice.invoicerecord.list.InvoiceRecordListActivity;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class AdminInvoiceActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_admin_invoice);
        setToolbarTitle(getString(R.string.admin_invoice));
    }

    @Override
    protected void initListeners() {

    }

    public void invoice(View view) {
        startActivity(new Intent(this, InvoiceActivity.class));
    }

    public void invoiceRecord(View view) {
        Intent intent = new Intent(this, InvoiceRecordListActivity.class);
        Bundle bundle = new Bundle();
        // Mode 2 goes inside a nested Bundle stored under the "bundle" extra, so the receiving
        // screen must unpack that Bundle to find it.
        bundle.putInt("invoice_mode", 2);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
}
