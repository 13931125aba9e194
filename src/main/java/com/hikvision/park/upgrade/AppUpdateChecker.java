/*
 * Decides whether a newer build is available on the mobile distribution platform and packs the
 * answer into an AppUpdateInfo. getUpdateInfo reads the installed version name at once. The
 * platform queries are deferred to checkVersion, which runs when the returned Observable is
 * subscribed, so the network work happens on the subscriber's scheduler. The Observable emits one
 * AppUpdateInfo; needUpdate is true only when the platform reports a newer version and returns its
 * details.
 */
package com.hikvision.park.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.bean.AppUpdateInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AppUtils;

import rx.Observable;
import rx.Subscriber;

import hik.common.hi.core.function.version.HiVersion;
import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;

public class AppUpdateChecker {

    /**
     * 获取app最新版本升级信息
     *
     * @return 最新版本升级信息实例
     */
    public static Observable<AppUpdateInfo> getUpdateInfo(Context context) {
        // Read on the calling thread when the Observable is built, not at subscription.
        String currentVersion = AppUtils.getVersionName(context);
        HiVersion hiVersion = HiVersion.getInstance();
        hiVersion.setVersionDelegate(new HiMobileDistributionPlatformDelegate());

        // Each subscription runs checkVersion again; an exception it throws reaches the
        // subscriber's onError through RxJava's subscribe.
        return Observable.create(subscriber ->
                checkVersion(hiVersion, currentVersion, subscriber));
    }

    /**
     * 检查app版本是否有升级
     *
     * @param hiVersion          版本查看对象
     * @param currentVersionName 当前版本名称
     * @param subscriber         接收升级信息的订阅者
     */
    private static void checkVersion(HiVersion hiVersion, final String currentVersionName, Subscriber subscriber) {
        String latestVersion = hiVersion.getLatestVersion();
        // 检测是否需要升级
        boolean isNeedUpdate = hiVersion.isNeedUpgrade(currentVersionName, latestVersion);
        PLog.d("latest version : " + latestVersion + ", current version : "
                + currentVersionName + ",is need upgrade: " + isNeedUpdate);
        AppUpdateInfo appUpdateInfo = new AppUpdateInfo();
        // Starts as "no update" so that any path lacking details reports no update.
        appUpdateInfo.setNeedUpdate(false);
        if (isNeedUpdate) {
            //获取软件分发平台上最新版本的信息
            DistributionXmlAppInfo distributionXmlAppInfo = hiVersion.getLatestVersionInfo();
            // A newer version whose details cannot be retrieved is treated as no update.
            if (distributionXmlAppInfo != null) {
                appUpdateInfo.setNeedUpdate(true);
                // 获取apk文件的md5
                appUpdateInfo.setApkMd5(distributionXmlAppInfo.plugfileMD5);
                // 获取分发平台上显示的应用名称
                appUpdateInfo.setApkName(distributionXmlAppInfo.displayName);
                // 最新版本下载地址
                appUpdateInfo.setDownloadUrl(distributionXmlAppInfo.address);
                // 更新日志
                appUpdateInfo.setUpdateLog(distributionXmlAppInfo.updateInfo);
                // 强制更新
                boolean isNeedForce = !TextUtils.isEmpty(distributionXmlAppInfo.minVersionCode);
                // Forced whenever the platform sets any minimum version code, whatever its value.
                // For example, a non-empty minVersionCode gives isForce 1, while an empty or null
                // one gives 0.
                appUpdateInfo.setIsForce(isNeedForce ? 1 : 0);
                appUpdateInfo.setVersionCode(String.valueOf(distributionXmlAppInfo.versionCode));
                appUpdateInfo.setVersionName(distributionXmlAppInfo.versionName);
            }
        }
        // A single item is emitted through onNext; onCompleted is not called here.
        subscriber.onNext(appUpdateInfo);
    }
}
