/*
 * Loads one feedback record through the API client and hands it to the view. The requested id and
 * the loaded result are both kept, so attachView can send the request again when a view is bound
 * before any result has arrived.
 */
package com.hikvision.park.feedback.record.detail;

import android.content.Context;

import com.cloud.api.bean.Feedback;
import com.hikvision.park.common.base.BasePresenter;

/**
 * 反馈记录详情界面对应Presenter。
 */
public class FeedbackRecordDetailPresenter
    extends BasePresenter<FeedbackRecordDetailContract.FeedbackRecordDetailView> {

  private Long recordId;

  private Feedback feedback;

  public FeedbackRecordDetailPresenter(Context context) {
    super(context);
  }

  @Override
  protected void attachView(FeedbackRecordDetailContract.FeedbackRecordDetailView view) {
    super.attachView(view);
    // 重新绑定视图时，若之前尚未加载到数据则重新请求
    if (recordId != null && feedback == null) {
      loadFeedback(recordId);
    }
  }

  public void loadFeedback(Long recordId) {
    this.recordId = recordId;
    // With no view attached, only the id is stored here; the load then happens in attachView once
    // a view is bound.
    if (getView() != null) {
      getView().showEmptyState();
      addSubscription(apiClient.getFeedbackDetail(recordId)
          .subscribe(newSubscriber(new rx.functions.Action1() {
            public void onLoaded(Feedback result) {
              feedback = result;
              getView().showFeedback(feedback);
            }

            @Override
            public void call(Object o) {
              onLoaded((Feedback) o);
            }
          }, getView(), false))
      );
    }
  }
}
