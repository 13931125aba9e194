/*
 * Hosts BagOrderCreateFragment for confirming a monthly parking order, forwarding the Intent's
 * "bag_order_create_bundle" extra as the fragment's arguments.
 */
package com.hikvision.park.bag;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 包月确认订单activity
 */
public class BagOrderCreateActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bag_order_create);
        Bundle bundle = getIntent().getBundleExtra("bag_order_create_bundle");
        // The fragment's arguments come only from this extra, so a launch without it fails at
        // once.
        if (bundle == null) {
            throw new RuntimeException("Bag order create bundle is null");
        }
        BagOrderCreateFragment orderCreateFragment = new BagOrderCreateFragment();
        orderCreateFragment.setArguments(bundle);
        // On recreation the fragment manager restores the earlier fragment, so the new instance is
        // added only on first creation.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), orderCreateFragment,
                    R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
