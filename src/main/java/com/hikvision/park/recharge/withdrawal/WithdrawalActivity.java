/*
 * Hosts WithdrawalManageFragment in ui_container and passes it the "withdrawal" bundle from the
 * launching intent as its arguments.
 */
package com.hikvision.park.recharge.withdrawal;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class WithdrawalActivity extends BaseActivity {

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdrawal);
        // getBundleExtra returns null when the extra is missing, and the fragment then gets null
        // arguments. A new fragment is built on every call but added only on a fresh start.
        Bundle bundle = getIntent().getBundleExtra("withdrawal");
        WithdrawalManageFragment fragment = new WithdrawalManageFragment();
        fragment.setArguments(bundle);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadData() {

    }
}
