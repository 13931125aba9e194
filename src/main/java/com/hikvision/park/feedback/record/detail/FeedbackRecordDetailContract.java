/*
 * Declares the detail view, to which the presenter pushes one loaded feedback through
 * showFeedback.
 */
package com.hikvision.park.feedback.record.detail;

import com.cloud.api.bean.Feedback;
import com.hikvision.park.common.base.PresenterView;

/**
 * 反馈记录详情界面契约接口。
 */
public class FeedbackRecordDetailContract {

  interface FeedbackRecordDetailView extends PresenterView {

    /**
     * 显示反馈详情。
     */
    void showFeedback(Feedback feedback);

  }

}
