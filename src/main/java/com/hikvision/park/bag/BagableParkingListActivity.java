/*
 * Hosts BagableParkingListFragment, the list of lots offering monthly packages, in ui_container.
 */
package com.hikvision.park.bag;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 包月车场列表Activity
 */
public class BagableParkingListActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bagable_parking_list);
        BagableParkingListFragment fragment = new BagableParkingListFragment();
        // A recreated activity keeps the restored fragment, so the new instance is added only on
        // first creation.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment,
                    R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
