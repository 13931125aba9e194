/*
 * Hosts the parking-registration screen and decides which fragment it opens with. When the intent
 * asks for it, a plate list comes first and the chosen plate is handed to a new
 * ParkingRegistFragment. Otherwise the registration fragment opens directly and picks its own
 * plate. initViews picks the fragment into contentFragment, and initData adds it, so initData
 * depends on initViews having run first.
 */
package com.hikvision.park.parkingregist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.user.platelist.PlateListFragment;
import com.hikvision.park.xiangshan.R;

/**
 * 停车登记Activity。
 */
public class ParkingRegistActivity extends BaseActivity {
    /**
     * Set by initViews and added to the container by initData; it stays null until initViews has
     * run.
     */
    private Fragment contentFragment;

    /**
     * Swaps the plate list for a registration fragment with the picked plate in its "plate_no" and
     * "plate_color" arguments, which ParkingRegistFragment.onCreate reads back. The transaction is
     * not added to the back stack, so back does not return to the list.
     */
    private void replaceWithRegistFragment(String plateNumber, Integer plateColor) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ParkingRegistFragment parkingRegistFragment = new ParkingRegistFragment();
        Bundle arguments = new Bundle();
        arguments.putString("plate_no", plateNumber);
        arguments.putInt("plate_color", plateColor);
        parkingRegistFragment.setArguments(arguments);
        int i = R.id.ui_container;
        fragmentTransaction.replace(i,parkingRegistFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout has to be set first because it supplies the R.id.ui_container that the
        // fragment is added to.
        setContentView(R.layout.activity_vehicle_regist);
        ActivityUtils.addFragmentToActivity(
                getSupportFragmentManager(), contentFragment, R.id.ui_container);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews() {
        BaseMvpFragment fragment;
        // Only the value 1 shows the plate picker first. A missing extra reads as 0 and goes
        // straight to registration.
        if (getIntent().getIntExtra("has_multi_vehicle", 0) == 1) {
            fragment = new PlateListFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("choose_mode", true);
            arguments.putBoolean("back_when_result_return", false);
            arguments.putInt("ui_type", 3);
            // These options are read by PlateListFragment. The selection comes back through the
            // listener below, not through a result.
            fragment.setArguments(arguments);
            ((PlateListFragment) fragment).setListener(new PlateListFragment.PlateSelectListener() {
                /**
                 * 选择车牌后登记停车
                 * @param plateNumber 车牌号
                 * @param color 车牌颜色
                 */
                @Override
                public void onPlateSelected(String plateNumber, Integer color) {
                    replaceWithRegistFragment(plateNumber, color);
                }
            });
        } else {
            fragment = new ParkingRegistFragment();
        }
        contentFragment = fragment;
    }
}
