/*
 * Sends the feedback text to the server and reports success to the view.
 */
package com.hikvision.park.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;

import rx.functions.Action1;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackView> {

    public FeedbackPresenter(Context context) {
        super(context);
    }

    public void submitFeedback(String content) {
        // Empty content is dropped here as well as by the disabled button.
        if (TextUtils.isEmpty(content)) {
            PLog.w("feedback content is empty");    // 反馈内容为空，逻辑上屏蔽了提交操作
            return;
        }
        Long userId = localStore.getUserId();
        // A missing user id is sent as 0.
        if (userId == null) {
            userId = 0L;
        }
        getView().showEmptyState();
        addSubscription(apiClient.sendFeedback(content, userId, 1)
                .subscribe(newSubscriber(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getView().showSuccess();
                    }
                }, getView(), false)));
    }
}
