/*
 * Hosts the parking booking list. The activity inflates a container layout and places a
 * BookParkingListFragment in R.id.ui_container, and that fragment holds all of the list logic.
 */
package com.hikvision.park.bookparking;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 预定车位类表页
 *
 */
public class BookParkingListActivity extends BaseActivity {

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_parking_list);
        BookParkingListFragment bookParkingListFragment = new BookParkingListFragment();
        // On recreation the fragment manager already holds the restored fragment, so adding it
        // again would stack a duplicate. The new instance made above is then left unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), bookParkingListFragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadData() {

    }

}
