/*
 * Hosts the package-period order screen: initViews inflates the layout, builds a
 * UniversalBagOrderCreateFragment and passes it the "bag_order_create_bundle" extra only when that
 * extra is present, so the fragment can start without arguments.
 */
package com.hikvision.park.bag.universal;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * <p>
 * 通用包期的订单创建Activity
 * </p>
 */
public class UniversalBagOrderCreateActivity extends BaseActivity {

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_universal_bag_order_create);
        Bundle bundle = getIntent().getBundleExtra("bag_order_create_bundle");
        UniversalBagOrderCreateFragment createFragment = new UniversalBagOrderCreateFragment();
        if (bundle != null) {
            createFragment.setArguments(bundle);
        }
        // Added only on a fresh start; after recreation the fragment manager restores the old
        // fragment, and this new instance goes unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), createFragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadData() {

    }

}
