/*
 * Hosts the vehicle detail screen. It sets the layout and copies the integer "plate_id" extra from
 * the launching intent into a fresh argument bundle. It then places a VehicleDetailFragment in the
 * ui_container view.
 */
package com.hikvision.park.user.vehicle.detail;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 车辆详情Activity
 */

public class VehicleDetailActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vehicle_detail);
        // When the extra is missing this yields 0, which is passed on to the fragment unchanged.
        int vehicleIndex = getIntent().getIntExtra("plate_id", 0);
        Bundle bundle = new Bundle();
        bundle.putInt("plate_id", vehicleIndex);
        VehicleDetailFragment fragment = new VehicleDetailFragment();
        fragment.setArguments(bundle);
        // The fragment is added only on first creation. After a restore, the fragment manager
        // brings back the earlier fragment with its own arguments, so the one built above is
        // dropped.
        if (savedInstanceState == null) ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
    }

    @Override
    protected void initListeners() {

    }
}
