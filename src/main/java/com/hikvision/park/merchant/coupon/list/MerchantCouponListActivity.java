/*
 * Hosts the merchant coupon list screen by inflating its layout and placing a
 * MerchantCouponListFragment in ui_container.
 */
package com.hikvision.park.merchant.coupon.list;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class MerchantCouponListActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_merchant_coupon_list);
        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a second list.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new MerchantCouponListFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }

}
