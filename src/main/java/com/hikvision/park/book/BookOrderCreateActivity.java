/*
 * Hosts the booking-order fragment. It reads the order bundle from the launching intent, passes it
 * to the fragment as arguments, and adds the fragment to the container on a fresh start.
 */
package com.hikvision.park.book;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 提交预约订单的Activity
 */
public class BookOrderCreateActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_book_order_create);
        Bundle orderCreateBundle = getIntent().getBundleExtra("book_order_create_bundle");
        if (orderCreateBundle != null) {
            BookOrderCreateFragment orderCreateFragment = new BookOrderCreateFragment();
            orderCreateFragment.setArguments(orderCreateBundle);
            // On recreation the fragment manager restores the earlier fragment, so adding it again
            // here would stack a duplicate.
            if (savedInstanceState == null) {
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), orderCreateFragment, R.id.ui_container);
            }
        } else {
            throw new RuntimeException("Book order create bundle is null");
        }
    }

    @Override
    protected void initListeners() {

    }
}
