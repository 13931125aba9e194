/*
 * Keeps the loaded feedback records and fetches them from the API in pages of 20, keyed by the id
 * of the last record already held. A load from id 0 either fills an empty list and hands it to the
 * view once, or replaces the list's contents and asks for a refresh. A load from any other id
 * appends to the list. loadMore and openRecord read the held list, and moreFlag stores the
 * server's next-page answer.
 */
package com.hikvision.park.feedback.record.list;

import android.content.Context;

import com.cloud.api.bean.Feedback;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackRecordListPresenter extends BasePresenter<FeedbackRecordListContract.FeedbackRecordListView> {

  private List<Feedback> feedbacks = new ArrayList<>();

  private Integer moreFlag;

  public FeedbackRecordListPresenter(Context context) {
    super(context);
  }

  public void openRecord(int position) {
    getView().openDetail(feedbacks.get(position).getRecordId());
  }

  /**
   * 加载记录；recordId 为 0 时从头加载，否则加载该记录之后的一页。
   */
  public void loadRecords(final Long recordId) {
    getView().showEmptyState();
    addSubscription(apiClient.getFeedbackRecords(recordId, 20)
        .subscribe(newSubscriber(new rx.functions.Action1() {
          public void onResult(PageResult<Feedback> result) {
            List<Feedback> list = result.getList();
            moreFlag = result.getHasNextPage();
            if (recordId == 0) {
              if (feedbacks.size() == 0) {
                feedbacks.addAll(list);
                getView().showFeedbacks(feedbacks);
              } else {
                feedbacks.clear();
                feedbacks.addAll(list);
                getView().refreshList();
              }
            } else {
              feedbacks.addAll(list);
              getView().refreshList();
            }
          }

          @Override
          public void call(Object o) {
            onResult((PageResult<Feedback>) o);
          }
        }, getView(), false))
    );
  }

  public void loadMore() {
    // A flag of 1 means another page exists; the id of the last held record, for example 12,
    // becomes the key for the next request.
    if (moreFlag == 1) {
      Long currentMaxId = feedbacks.get(feedbacks.size() - 1).getRecordId();
      loadRecords(currentMaxId);
    } else {
      getView().showNoMore();
    }
  }
}
