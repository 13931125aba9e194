/*
 * Adds the success callback FeedbackPresenter needs to PresenterView.
 */
package com.hikvision.park.feedback;

import com.hikvision.park.common.base.PresenterView;

public class FeedbackContract {

    interface FeedbackView extends PresenterView {
        void showSuccess();
    }
}
