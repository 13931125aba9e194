/*
 * Hosts ParkingDetailFragment, forwarding the park_id intent extra (0 when absent) in its
 * arguments. The fragment is added only when there is no saved state, so a recreated activity
 * keeps the restored one. initViews and initListeners are empty overrides.
 */
package com.hikvision.park.detail;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class ParkingDetailActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout has to be set before adding the fragment, because R.id.ui_container must
        // already exist.
        setContentView(R.layout.activity_parking_detail);
        int parkId = getIntent().getIntExtra("park_id", 0);

        Bundle bundle = new Bundle();
        bundle.putInt("park_id", parkId);
        ParkingDetailFragment fragment = new ParkingDetailFragment();
        fragment.setArguments(bundle);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
