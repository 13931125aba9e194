/*
 * Hosts the booking order list fragment in ui_container, adding it only when there is no saved
 * state so a recreated activity keeps the restored fragment.
 */
package com.hikvision.park.user.book;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 停车订单列表Activity.
 */
public class UserBookOrderListActivity extends BaseActivity {

  @Override protected void initViews() {

  }

  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_user_book_order_list);
    UserBookOrderListFragment priceMFragment = new UserBookOrderListFragment();
    if (savedInstanceState == null) {
      ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), priceMFragment,
          R.id.ui_container);
    }
  }

  @Override protected void initListeners() {

  }
}
