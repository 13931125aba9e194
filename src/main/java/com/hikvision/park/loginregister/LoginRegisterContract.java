/*
 * Lists the callbacks LoginRegisterPresenter makes into its view beyond PresenterView: input tips,
 * login and register success, code-sent confirmation, and the countdown start.
 */
package com.hikvision.park.loginregister;

import com.hikvision.park.common.base.PresenterView;

public interface LoginRegisterContract {


    interface LoginRegisterView extends PresenterView {

        void showInputAccountPasswordTip();

        void onLoginSuccess();

        void onRegisterSuccess();

        void showInvalidPhoneTip();

        void showVerificationSent();

        void showPasswordLengthError();

        void startCountDown();
    }
}
