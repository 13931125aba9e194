/*
 * Hosts the order detail fragment for one order number, taken from the "order_no" intent extra.
 * initViews throws when that extra is missing or empty. initData uses the stored number to build
 * the fragment's arguments.
 */
package com.hikvision.park.user.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 停车订单详情Activity.
 */
public class BookDetailActivity extends BaseActivity {

  private String orderNo;

  @Override protected void initViews() {
    Intent intent = getIntent();
    orderNo = intent.getStringExtra("order_no");
    if (TextUtils.isEmpty(orderNo)) {
      throw new IllegalArgumentException("order number is empty");
    }
  }

  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_book_detail);
    BookDetailFragment fragment = new BookDetailFragment();
    Bundle args = new Bundle();
    args.putString("order_no", orderNo);
    fragment.setArguments(args);
    // The fragment is added only on first creation; after recreation the fragment manager restores
    // its own instance, and the one built above is discarded.
    if (savedInstanceState == null) {
      ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment,
          R.id.ui_container);
    }
  }

  @Override protected void initListeners() {

  }

}
