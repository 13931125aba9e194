/*
 * Hosts the plate-binding screen inside the common single-container layout. initViews builds the
 * fragment and passes the intent's "bundle" extra to it as arguments. initData depends on that
 * fragment already existing when it attaches it.
 */
package com.hikvision.park.user.platebinding;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class PlateBindingActivity extends BaseActivity {

    private PlateBindingFragment plateFragment;

    @Override
    protected void initViews() {
        plateFragment = new PlateBindingFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        plateFragment.setArguments(bundle);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        setContentView(R.layout.activity_common);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it again would stack a duplicate.
        if (savedInstance == null) {
            ActivityUtils.addFragmentToActivity(
                getSupportFragmentManager(), plateFragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {
    }
}
