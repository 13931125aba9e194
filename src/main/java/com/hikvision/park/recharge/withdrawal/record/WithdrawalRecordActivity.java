/*
 * Hosts the withdrawal record list. initData sets the layout and places a WithdrawalRecordFragment
 * in ui_container, and that fragment owns the list and its presenter.
 */
package com.hikvision.park.recharge.withdrawal.record;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class WithdrawalRecordActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdrawal_record);
        WithdrawalRecordFragment fragment = new WithdrawalRecordFragment();
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the fragment already in the container, and adding again would stack a second
        // one.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
