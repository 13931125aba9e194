/*
 * Hosts PlateNumEditFragment in the ui_container view of its layout; initVariables and loadData do
 * nothing.
 */
package com.hikvision.park.user.platebinding;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class PlateNumEditActivity extends BaseActivity {

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plate_num_edit);
        // A recreated activity gets its fragment back from saved state, so adding only on a fresh
        // start avoids a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), new PlateNumEditFragment(),
                    R.id.ui_container);
        }
    }

    @Override
    protected void loadData() {

    }
}
