/*
 * Hosts the balance-detail screen by putting a BargainListFragment into the layout's container;
 * that fragment does all loading and display.
 */
package com.hikvision.park.recharge.detail;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class BargainListActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bargain_list);
        BargainListFragment fragment = new BargainListFragment();
        // Adds the fragment only on first creation, because after a recreate the fragment manager
        // restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    fragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
