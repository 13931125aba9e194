/*
 * Shows the booking parking list by placing its fragment in the container.
 */
package com.hikvision.park.book;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 预约停车一级页面，包括：
 * 1.关注停车场一栏
 * 2.可预约停车场一栏
 * 3.附近停车场一栏
 */
public class BookParkingListActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_parking_list);
        // The fragment is added only when the container is empty, because after recreation the
        // fragment manager has already restored it.
        if (getSupportFragmentManager().findFragmentById(R.id.ui_container) == null) {
            BookParkingListFragment parkingListFragment = new BookParkingListFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), parkingListFragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
