/*
 * View callbacks driven by the list presenter: open a detail, show or refresh the feedback list,
 * and mark the list end.
 */
package com.hikvision.park.feedback.record.list;

import com.cloud.api.bean.Feedback;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class FeedbackRecordListContract {

  interface FeedbackRecordListView extends PresenterView {

    void openDetail(Long recordId);

    void showFeedbacks(List<Feedback> feedbacks);

    void refreshList();

    void showNoMore();
  }

}
