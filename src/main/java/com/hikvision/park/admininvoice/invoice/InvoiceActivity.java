/*
 * Hosts the invoicing flow: it sets its layout and places an InputAmountFragment into
 * ui_container, where the actual amount entry and record selection happen.
 */
package com.hikvision.park.admininvoice.invoice;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.admininvoice.invoice.ainuoxin.InputAmountFragment;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class InvoiceActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice);

        //展示输入开票金额界面
        InputAmountFragment inputAmountFragment = new InputAmountFragment();
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    inputAmountFragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
