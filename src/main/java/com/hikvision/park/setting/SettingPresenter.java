/*
 * Drives the settings actions for SettingContract.SettingView. checkAppUpdate fetches update info
 * on the io scheduler and reports on the main thread, choosing between the update dialog, an
 * up-to-date toast and a failure toast. logout erases the stored session, saved credentials and
 * push registration, then tells the view. The constructor points the HiVersion singleton at a
 * mobile distribution delegate.
 */
package com.hikvision.park.setting;

import android.content.Context;

import com.cloud.api.UserSession;
import com.cloud.api.bean.AppUpdateInfo;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.third.jpush.JPushHelper;
import com.hikvision.park.upgrade.AppUpdateChecker;

import hik.common.hi.core.function.version.HiVersion;
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;

/**
 * @desc: 设置列表页面presenter
 */
public class SettingPresenter extends BasePresenter<SettingContract.SettingView> {

    private final HiVersion hiVersion;

    public SettingPresenter(Context context) {
        super(context);
        this.hiVersion = HiVersion.getInstance();
        hiVersion.setVersionDelegate(new HiMobileDistributionPlatformDelegate());
    }

    /**
     * 处理更新信息，如果check到新版本，弹出Dialog，否则提示已经是最新版本
     */
    private void handleUpdateInfo(AppUpdateInfo updateInfo) {
        // isNeedUpdate picks the branch. An error from the checker goes to handleCheckError
        // instead, and the Throwable itself is never shown.
        if (updateInfo.isNeedUpdate()) {
            getView().showUpdateInfo(updateInfo);
        } else {
            getView().showLatestVersion();
        }
    }

    private void handleCheckError(Throwable error) {
        getView().showVersionCheckFailed();
    }

    /**
     * Local data is cleared before showLoggedOut, because that call finishes the activity.
     */
    public void logout() {
        //清除账户信息
        UserSession.load(getContext()).setUserInfo(null);
        UserSession.load(getContext()).setToken(null);
        //清空存储的密码
        SPUtils.remove(getContext(), "ACCT");
        SPUtils.remove(getContext(), "PSW");
        //关闭消息推送
        JPushHelper.unbind(getContext());
        JPushHelper.stopPush(getContext());
        getView().showLoggedOut();
    }

    public void checkAppUpdate() {
        addSubscription(AppUpdateChecker.getUpdateInfo(getContext())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleUpdateInfo, this::handleCheckError));
    }
}
