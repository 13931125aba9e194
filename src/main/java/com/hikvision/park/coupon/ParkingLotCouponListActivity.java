/*
 * Hosts ParkingLotCouponListFragment and passes it the park_id from the launching intent. The
 * fragment is added only on first creation, since after recreation the fragment manager restores
 * it.
 */
package com.hikvision.park.coupon;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class ParkingLotCouponListActivity extends BaseActivity {
    private Integer parkId;

    @Override
    protected void initViews() {
        // A missing extra yields 0, not null.
        parkId = getIntent().getIntExtra("park_id", 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parking_lot_coupon);
        ParkingLotCouponListFragment fragment = new ParkingLotCouponListFragment();
        Bundle bundle = new Bundle();
        // putInt unboxes parkId, so initViews must have run before this.
        bundle.putInt("park_id", parkId);
        fragment.setArguments(bundle);
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
