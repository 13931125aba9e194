/*
 * Hosts the invoice record list fragment in a container and has nothing of its own to initialise
 * or load.
 */
package com.hikvision.park.admininvoice.invoicerecordlist;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 发票记录列表
 */
public class InvoiceRecordListActivity extends BaseActivity {

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_parking_list);
        // Adds the fragment only when the container is empty, so a recreated activity does not
        // stack a second copy on the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.ui_container) == null) {
            InvoiceRecordListFragment fragment = new InvoiceRecordListFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadData() {

    }
}
