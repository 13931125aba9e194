/*
 * Lists the callbacks the password-reset presenter makes into its view beyond PresenterView: phone
 * and password errors, countdown start, code sent, switching to the reset page, and reset success.
 */
package com.hikvision.park.loginregister;

import com.hikvision.park.common.base.PresenterView;

public interface RetrievePasswordContract {
    interface RetrievePasswordView extends PresenterView {

        void showInvalidPhoneTip();

        void startCountDown();

        void showVerificationSent();

        void showResetPage();

        void showPasswordLengthError();

        void showPasswordDifferError();

        void onPasswordResetSuccess();
    }
}
