/*
 * Declares the view callbacks the password-change presenter uses to report each validation outcome
 * and the final success back to the screen.
 */
package com.hikvision.park.setting.account;

import com.hikvision.park.common.base.PresenterView;

/**
 * 描述：修改密码 MVP契约类
 *
 */
public class PasswordChangeContract {

    /**
     * Package-private, so only classes in this package can implement it or call it.
     */
    interface PasswordChangeView extends PresenterView {

        /**
         * 原密码错误
         */
        void showOriginalPasswordIncorrect();

        /**
         * 密码修改成功
         */
        void onPasswordChangeSuccess();

        /**
         * 存在未填项
         */
        void showFillNotComplete();

        /**
         * 两次密码不一致
         */
        void showPasswordsDiffer();

        /**
         * 输入密码长度过短
         */
        void showPasswordTooShort();
    }
}
