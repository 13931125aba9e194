/*
 * Declares the view callbacks the phone-change presenter uses for format errors, the code-sent
 * notice, the resend countdown and final success.
 */
package com.hikvision.park.setting.account;

import com.hikvision.park.common.base.PresenterView;

/**
 * 描述：修改手机账户MVP契约类
 *
 */
public class PhoneNumChangeContract {

    interface PhoneNumChangeView extends PresenterView {

        /**
         * 显示请输入正确手机号错误信息
         */
        void showInputPhoneNumError();

        /**
         * 验证码已发送成功
         */
        void onVerificationCodeSent();

        /**
         * 显示倒计时
         */
        void showCountDown();

        /**
         * 手机号修改成功
         */
        void onPhoneNumChangeSuccess();
    }
}
