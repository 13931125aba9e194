/*
 * Checks phone and password input, then sends verification-code, password-reset and
 * code-submission requests through apiClient and reports each outcome to the attached
 * retrieve-password view. Every request is wrapped by newSubscriber with the current view and the
 * flag false, and is registered with addSubscription from BasePresenter. Its success callback
 * calls one view method.
 */
package com.hikvision.park.loginregister;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.park.common.base.BasePresenter;

/**
 * Presenter for user register.
 *
 */
public class RegisterPresenter extends BasePresenter<RetrievePasswordContract.RetrievePasswordView> {

    public RegisterPresenter(Context context) {
        super(context);
    }

    /**
     * A number that fails InspectionUtils.isPhoneNum is rejected before any request is made. The
     * countdown starts before the request is sent, not when it succeeds.
     */
    public void getVerificationCode(String phoneNum) {
        if (!InspectionUtils.isPhoneNum(phoneNum)) {
            getView().showInvalidPhoneTip();
            return;
        }
        getView().startCountDown();
        addSubscription(
                apiClient
                        .getVerificationCode(phoneNum)
                        .subscribe(newSubscriber(new rx.functions.Action1() {
                            @Override
                            public void call(Object o) {
                                getView().showVerificationSent();
                            }
                        }, getView(), false))
        );
    }

    public void register(String phone, String password1, String password2) {
        // The length check comes first, so a short pair that also differs reports the length error
        // and not the mismatch.
        if (password1.length() < 6) {
            getView().showPasswordLengthError();
            return;
        }

        if (!TextUtils.equals(password1, password2)) {
            getView().showPasswordDifferError();
            return;
        }
        // Only the MD5 digest of the password is sent, never the plain text.
        String md5Password = MD5Utils.getMD5(password1);
        getView().showEmptyState();
        addSubscription(apiClient.resetPassword(phone, md5Password)
                .subscribe(newSubscriber(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        getView().onPasswordResetSuccess();
                    }
                }, getView(), false)));
    }

    /**
     * Sends phone and password unchanged to submitVerificationCode, with no local checks. The
     * loading state is shown first, and on success the view moves on to the reset page.
     */
    public void login(String phone, String password) {
        getView().showEmptyState();
        addSubscription(
                apiClient.submitVerificationCode(phone, password)
                        .subscribe(newSubscriber(new rx.functions.Action1() {
                            @Override
                            public void call(Object o) {
                                getView().showResetPage();
                            }
                        }, getView(), false))
        );
    }
}
