/*
 * Handles the two requests of the phone-change screen: sending an SMS verification code to a
 * number, and changing the account phone using that code. Both requests are sent only after
 * `InspectionUtils.isPhoneNum` accepts the number. On success, the change request also saves the
 * new number in `localStore`.
 */
package com.hikvision.park.setting.account;

import android.content.Context;

import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.InspectionUtils;
import com.hikvision.park.common.base.BasePresenter;

import rx.functions.Action1;

/**
 * 描述：修改手机号码 Presenter
 *
 */

public class PhoneNumChangePresenter extends BasePresenter<PhoneNumChangeContract.PhoneNumChangeView> {

    public PhoneNumChangePresenter(Context context) {
        super(context);
    }

    /**
     * Only the number's format is checked here. The fragment keeps the submit button disabled
     * while the code is empty.
     */
    public void changePhoneNum(final String phoneNum, String verificationCode) {
        // 手机号码格式判断
        if (!InspectionUtils.isPhoneNum(phoneNum)) {
            getView().showInputPhoneNumError();
            PLog.w("Phone num incorrect");
            return;
        }
        getView().showEmptyState();
        // `phoneNum` is `final` so the success callback can store it.
        addSubscription(apiClient.modifyPhoneNum(phoneNum, verificationCode)
                .subscribe(newSubscriber(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The stored number changes only after the server accepts the request.
                        localStore.setPhoneNum(phoneNum);
                        getView().onPhoneNumChangeSuccess();
                    }
                }, getView(), false)));
    }

    public void getVerificationCode(final String phoneNum) {
        // 手机号码验证
        if (!InspectionUtils.isPhoneNum(phoneNum)) {
            getView().showInputPhoneNumError();
            PLog.w("Phone num incorrect");
            return;
        }
        // 开始倒计时(倒计时60秒)
        getView().showCountDown();
        addSubscription(apiClient.getVerificationCode(phoneNum)
                .subscribe(newSubscriber(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Only the sent notice is shown here. The countdown is already running.
                        getView().onVerificationCodeSent();
                    }
                }, getView(), false)));
    }
}
