/*
 * Hosts MerchantCouponIssueFragment. initViews builds the fragment with the intent's "bundle"
 * extra as its arguments, which must carry a non-zero batch_id. initData sets the layout and adds
 * the fragment to ui_container.
 */
package com.hikvision.park.merchant.coupon.issue;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class MerchantCouponIssueActivity extends BaseActivity {

    private MerchantCouponIssueFragment couponFragment;

    @Override
    protected void initViews() {
        couponFragment = new MerchantCouponIssueFragment();
        Bundle args = getIntent().getBundleExtra("bundle");
        couponFragment.setArguments(args);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_merchant_coupon_issue);
        // 初始化fragment
        if (savedInstanceState == null) {
            // Runs only on first creation; couponFragment must already have been built by
            // initViews.
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), couponFragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
