/*
 * Validates a password-change request and, if every check passes, sends it to the server. The old
 * password is hashed with `MD5Utils.getMD5` and compared with the locally stored value. The new
 * password is then checked for length and for a match with its confirmation. On success, the new
 * hash replaces the stored one in `localStore` and in `SPUtils` under "PSW", and the view is told.
 */
package com.hikvision.park.setting.account;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;

import rx.functions.Action1;

/**
 * 描述：修改密码Presenter
 *
 */
public class PasswordChangePresenter extends BasePresenter<PasswordChangeContract.PasswordChangeView> {

    public PasswordChangePresenter(Context context) {
        super(context);
    }

    /**
     * 修改密码
     *
     * @param originalPassword 原密码
     * @param newPassword      新密码
     * @param confirmPassword  确定密码
     */
    public void changePassword(String originalPassword, String newPassword, String confirmPassword) {
        // `TextUtils.isEmpty` treats both `null` and `""` as empty.
        if (TextUtils.isEmpty(originalPassword) || TextUtils.isEmpty(newPassword)
                || TextUtils.isEmpty(confirmPassword)) {
            PLog.w("Password is empty");
            getView().showFillNotComplete();
            return;
        }
        // 原密码判定
        String originalPasswordMd5 = MD5Utils.getMD5(originalPassword);
        // The stored password is kept as the same MD5 digest, so the two digests are compared
        // directly. `TextUtils.equals` treats one null value as a mismatch.
        String localPassword = localStore.getPassword();
        if (!TextUtils.equals(localPassword, originalPasswordMd5)) {
            PLog.w("Original password incorrect");
            getView().showOriginalPasswordIncorrect();
            return;
        }
        // Length is counted in `char` units. For example, "abc12" (5) fails even if the
        // confirmation matches, and "abc123" (6) passes.
        if (newPassword.length() < 6) {
            PLog.w("New password length less than six");
            getView().showPasswordTooShort();
            return;
        }
        // 两次密码输入不一致判定
        if (!TextUtils.equals(newPassword, confirmPassword)) {
            PLog.w("Two password not equal");
            getView().showPasswordsDiffer();
            return;
        }
        // 调用接口
        getView().showEmptyState();
        // `final` is required so the anonymous `Action1` can use the digest.
        final String passwordMd5 = MD5Utils.getMD5(newPassword);
        addSubscription(apiClient.modifyPassword(originalPasswordMd5, passwordMd5)
                .subscribe(newSubscriber(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Both stores are updated only inside the success callback, so a failed
                        // request leaves the old digest in place.
                        localStore.setPassword(passwordMd5);
                        SPUtils.put(getContext(), "PSW", passwordMd5);
                        getView().onPasswordChangeSuccess();
                    }
                }, getView(), false)));
    }
}
