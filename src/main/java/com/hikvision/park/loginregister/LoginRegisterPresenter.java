/*
 * Checks login, registration and verification-code input from its view, then calls the API client
 * and reports back through LoginRegisterView. Before sending, passwords go through
 * MD5Utils.getMD5, and only that digest is sent and stored. Each request subscription is
 * registered with addSubscription. Login and registration show the view's progress dialog first; a
 * code request starts the view's countdown first.
 */
package com.hikvision.park.loginregister;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.UserSession;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.UserInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.third.jpush.JPushHelper;

import rx.Subscriber;
import rx.functions.Action1;

public class LoginRegisterPresenter extends BasePresenter<LoginRegisterContract.LoginRegisterView> {

    public LoginRegisterPresenter(Context context) {
        super(context);
    }

    /**
     * An empty account or password shows a tip and sends no request.
     */
    public void loginByAccount(final String account, String psw) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psw)) {
            getView().showInputAccountPasswordTip();
            return;
        }
        final String md5 = MD5Utils.getMD5(psw);
        String locateCity = UserSession.load(getContext()).getLocateCity();
        getView().showEmptyState();
        // Sends the account, the password digest, the session's located city, the constants 1 and
        // 2, the device id, and a "brand model" string.
        addSubscription(apiClient.login(account, md5, locateCity,
                1, 2, DeviceUtils.getDeviceId(getContext()), DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel())
                .subscribe(new Subscriber<LoginInfo>() {
                    @Override
                    public void onCompleted() {
                        getView().hideLoading();
                    }

                    // Hides the loading dialog before handleError, so the dialog does not stay
                    // open over the error message.
                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        handleError(getView(), e);
                        PLog.e(e);
                    }

                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        UserInfo userInfo = loginInfo.getUserInfo();
                        userInfo.setPassword(md5);
                        userInfo.setUserType(1);
                        UserSession.load(getContext()).saveLogin(loginInfo);
                        SPUtils.put(getContext(), "ACCT", loginInfo.getUserInfo().getUserName());
                        SPUtils.put(getContext(), "PSW", md5);
                        JPushHelper.resumePush(LoginRegisterPresenter.this.getContext());
                        JPushHelper.bind(LoginRegisterPresenter.this.getContext(), userInfo.getUserId(), userInfo.getTags());
                        getView().onLoginSuccess();
                    }
                }));
    }

    /**
     * Only the password length is checked here: "12345" is rejected and "123456" passes. Phone and
     * code are checked only by the activity's button enabling.
     */
    public void registerAccount(String account, String password, String verificationCode) {
        if (password.length() < 6) {
            getView().showPasswordLengthError();
            return;
        }
        final String md5 = MD5Utils.getMD5(password);
        getView().showEmptyState();
        addSubscription(apiClient.register(account, md5, verificationCode)
                .subscribe(newSubscriber(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getView().onRegisterSuccess();
                    }
                }, getView(), false)));
    }


    /**
     * An invalid number shows a tip and sends nothing. For a valid number the countdown starts
     * before the request, so it runs even if the request then fails.
     */
    public void getVerificationCode(String account) {
        if (!InspectionUtils.isPhoneNum(account)) {
            getView().showInvalidPhoneTip();
            return;
        }
        getView().startCountDown();
        addSubscription(apiClient.getVerificationCode(account)
                .subscribe(newSubscriber(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getView().showVerificationSent();
                    }
                }, getView(), false)));
    }


}
