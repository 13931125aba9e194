/*
 * Hosts the feedback record list: it sets the layout and adds a new list fragment only on first
 * creation, since on recreation the fragment manager restores the existing one.
 */
package com.hikvision.park.feedback.record.list;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 反馈记录列表页面。
 */
public class FeedbackRecordListActivity extends BaseActivity{

  @Override
  protected void initViews() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_feedback_record_list);
    if (savedInstanceState == null) {
      ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
          new FeedbackRecordListFragment(), R.id.ui_container);
    }
  }

  @Override
  protected void initListeners() {

  }
}
