/*
 * Hosts the feedback detail screen: it sets the layout, reads the detail bundle from the launching
 * intent and passes that same bundle as arguments to a new detail fragment.
 */
package com.hikvision.park.feedback.record.detail;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 反馈记录详情页面。
 */
public class FeedbackRecordDetailActivity extends BaseActivity {

  private boolean notificationFlag;

  @Override
  protected void initViews() {
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_feedback_record_detail);
    Bundle bundle = getIntent().getBundleExtra("feedback_detail_bundle");
    notificationFlag = bundle.getBoolean("notification_flag", false);
    FeedbackRecordDetailFragment fragment = new FeedbackRecordDetailFragment();
    fragment.setArguments(bundle);
    // On recreation the fragment manager restores the earlier fragment, so it is added only on
    // first creation; otherwise a second copy would stack in the container.
    if (savedInstanceState == null) {
      ActivityUtils.addFragmentToActivity(
          getSupportFragmentManager(),
          fragment,
          R.id.ui_container
      );
    }
  }

  @Override
  protected void initListeners() {

  }
}
