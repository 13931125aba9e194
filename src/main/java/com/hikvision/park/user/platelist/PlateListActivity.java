/*
 * Hosts the plate list screen: it passes the intent's "bundle" extra to a new PlateListFragment as
 * its arguments and places that fragment in the ui_container view.
 */
package com.hikvision.park.user.platelist;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class PlateListActivity extends BaseActivity {

    private PlateListFragment plateListFragment;

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        plateListFragment = new PlateListFragment();
        plateListFragment.setArguments(bundle);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plate_list);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), plateListFragment, R.id.ui_container);
        }
    }

}
