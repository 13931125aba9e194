/*
 * Shows one feedback and its reply. On creation it reads record_id from its arguments and asks the
 * presenter to load that record. The presenter later calls showFeedback, which fills the two text
 * views inflated in onCreateView. The loading, message and error callbacks turn presenter states
 * into a loading dialog or short toasts.
 */
package com.hikvision.park.feedback.record.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cloud.api.bean.Feedback;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

/**
 * 反馈记录详情页。
 */
public class FeedbackRecordDetailFragment extends BaseMvpFragment
    implements FeedbackRecordDetailContract.FeedbackRecordDetailView {

  private TextView feedbackContentTv;

  private TextView replyContentTv;

  @Override
  public BasePresenter createPresenter() {
    return newPresenter();
  }

  public FeedbackRecordDetailPresenter newPresenter() {
    return new FeedbackRecordDetailPresenter(getActivity());
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // Defaults to 0 when the fragment has no arguments; Bundle.getLong also returns 0 when the key
    // is missing.
    long recordId = 0L;
    if (bundle != null) {
      recordId = bundle.getLong("record_id");
    }
    ((FeedbackRecordDetailPresenter) presenter).loadFeedback(recordId);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_feedback_record_detail, container, false);
    feedbackContentTv = (TextView) root.findViewById(R.id.feedback_content_tv);
    replyContentTv = (TextView) root.findViewById(R.id.reply_content_tv);
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    setToolbarTitle(getString(R.string.feedback_detail));
  }

  @Override
  public void showFeedback(Feedback feedback) {
    feedbackContentTv.setText(feedback.getFeedback());
    // A null or empty reply falls back to the no-reply text; otherwise the reply is inserted into
    // the service reply format string.
    if (TextUtils.isEmpty(feedback.getReply())) {
      replyContentTv.setText(R.string.no_reply);
    } else {
      replyContentTv.setText(getString(R.string.service_reply_format, feedback.getReply()));
    }
  }

  @Override
  public void showMessage(String message) {
    ToastUtils.showShortToast(getActivity(), message, false);
  }

  @Override
  public void showEmptyState() {
    // The empty state is shown as a loading dialog with no text, which hideLoading dismisses.
    showLoading("", true);
  }

  @Override
  public void showServerError() {
    ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
  }

  @Override
  public void showNetworkError() {
    ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
  }

  @Override
  public void hideLoading() {
    dismissLoading();
  }
}
