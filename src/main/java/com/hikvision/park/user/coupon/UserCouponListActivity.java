/*
 * Hosts the user coupon list. It inflates a layout that holds ui_container and puts a
 * UserCouponListFragment into it, and that fragment then runs the screen.
 */
package com.hikvision.park.user.coupon;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 用户优惠券列表展示页
 */
public class UserCouponListActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_coupon_list);

        UserCouponListFragment userCouponListFragment =
                new UserCouponListFragment();
        // After recreation the fragment manager restores the earlier fragment, so adding only on a
        // fresh start avoids a second copy; in that case the instance built above goes unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), userCouponListFragment, R.id.ui_container);
        }

    }

    @Override
    protected void initListeners() {

    }
}
