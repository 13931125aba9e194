/*
 * Hosts the parking list by copying the serialized list from the launching intent into a new
 * ParkingListFragment's arguments and adding that fragment to ui_container. The fragment later
 * replaces ui_container's contents with the detail screen.
 */
package com.hikvision.park.main.parkinglist;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class ParkingListActivity extends BaseActivity {
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parking_list);
        Bundle bundle = new Bundle();
        bundle.putSerializable("parking_info_list", getIntent().getSerializableExtra("parking_info_list"));
        ParkingListFragment parkingListFragment = new ParkingListFragment();
        parkingListFragment.setArguments(bundle);
        // This is skipped on recreation, because the fragment manager restores the earlier
        // fragment itself and the new one is never used.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), parkingListFragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
