/*
 * Hosts the bank card binding flow in one container, starting with the card check step.
 */
package com.hikvision.park.user.vehicle.cardbinding;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class BankCardBindingActivity extends BaseActivity {
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_band_card_binding);
        // After recreation the fragment manager restores the existing fragment, so a new check
        // fragment is added only on first creation.
        if (savedInstanceState == null) {
            BankCardCheckFragment fragment = new BankCardCheckFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadData() {

    }
}
