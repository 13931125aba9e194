/*
 * Callbacks a presenter uses to tell the profile edit view about success, finishing, submitting
 * and rejected user names.
 */
package com.hikvision.park.user;

import com.hikvision.park.common.base.PresenterView;

public interface InfoEditContract {

    interface InfoEditView extends PresenterView {
        void onChangeSuccess();

        void onFinish();

        void onSubmit();

        void onNameTooShort();

        void onNumericNameNotAllowed();
    }

}
