/*
 * Downloads and installs a new APK described by intent extras built in start. Each command first
 * checks that the file name stays inside the upgrade directory. If a file with the expected MD5
 * already exists there, it is installed straight away. Otherwise an active DownloadManager task is
 * reused, or a stale one is replaced with a new download. The task id is kept in SharedPreferences
 * under DOWNLOAD_ID so later commands, even in another service instance, can find it. The service
 * stops itself after each command and cannot be bound.
 */
package com.hikvision.park.upgrade;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cloud.api.bean.AppUpdateInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.FileUtils;
import com.hikvision.common.util.InstallUtils;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.storage.StoragePaths;
import com.hikvision.park.xiangshan.R;

import java.io.File;
import java.io.IOException;

/**
 * app版本更新
 */

public class UpgradeService extends Service {

    private DownloadManager downloadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Obtained once per instance and used for every query, remove and enqueue below.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Runs before any command is handled so the directory exists for the checks in
        // onStartCommand.
        ensureDownloadDir();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // A null intent, which the system may deliver when restarting a service, ends in a
        // RuntimeException here.
        if (null == intent) {
            PLog.e("Upgrade service intent is null");
            throw new RuntimeException("Upgrade service intent is null");
        }
        // apk下载地址
        String downloadUrl = intent.getStringExtra("download_url");
        // apk名称
        String apkName = intent.getStringExtra("apk_name");
        // apk md5
        String apkMd5 = intent.getStringExtra("apk_md5");
        // Checked first because apkName is joined to the upgrade directory for both the MD5 check
        // and the install path.
        if (!isInUpgradeDir(apkName)) {
            PLog.e("Invalid apk name: " + apkName);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (isApkReady(apkName, apkMd5)) {
            // A matching file skips the download and hands the local file to the installer.
            InstallUtils.installApk(this, Uri.parse("file://" + StoragePaths.upgradeDir + apkName));
        } else {
            // 0 means no task was ever recorded.
            long downloadId = (long) SPUtils.get(getApplicationContext(), "DOWNLOAD_ID", 0L);
            // An active task is left running, so repeated update confirmations do not start
            // parallel downloads.
            if (0L != downloadId && isDownloading(downloadId)) {
                PLog.d("Apk is downloading ...");
            } else {
                if (0L != downloadId) {
                    // Removes the finished, failed or paused task before wiping the directory and
                    // enqueuing again.
                    downloadManager.remove(downloadId);
                }
                FileUtils.deleteAllChildFiles(new File(StoragePaths.upgradeDir));
                startDownload(downloadUrl, apkName);
            }
        }
        // Stops right after queueing; DownloadManager carries the download on in the system.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * 判断apk文件名是否指向下载目录内的文件
     */
    private static boolean isInUpgradeDir(String apkName) {
        if (TextUtils.isEmpty(apkName)) {
            return false;
        }
        try {
            // Canonical forms resolve ".." and symbolic links, so the comparison uses real paths.
            // Example: "Park-1.8.0.apk" sits directly under the directory and passes, while
            // "../x.apk" or "sub/x.apk" has a different parent and fails.
            File dir = new File(StoragePaths.upgradeDir).getCanonicalFile();
            File file = new File(dir, apkName).getCanonicalFile();
            return dir.equals(file.getParentFile());
        } catch (IOException e) {
            PLog.e(e);
            // A name whose path cannot be resolved is rejected.
            return false;
        }
    }

    /**
     * 确保apk下载存储路径存在
     */
    private void ensureDownloadDir() {
        File upgradeDir = new File(StoragePaths.upgradeDir);
        if (upgradeDir.exists()) {
            String[] paths = upgradeDir.list();
            if (null != paths && 0 < paths.length) {
                upgradeDir.delete();
            }
        }
        // mkdir simply returns false when the directory already exists.
        upgradeDir.mkdir();
    }

    /**
     * 启动UpgradeService服务下载新版本app
     *
     * @param context
     * @param appUpdateInfo app升级信息
     */
    public static void start(final Context context, final AppUpdateInfo appUpdateInfo) {
        Intent intent = new Intent(context, UpgradeService.class);
        intent.putExtra("download_url", appUpdateInfo.getDownloadUrl());
        // The name is the APK name, a dash, the version name and ".apk"; for example, "Park" and
        // "1.8.0" give "Park-1.8.0.apk". Version-specific names let isApkReady recognise an
        // earlier download of the same release.
        intent.putExtra("apk_name", appUpdateInfo.getApkName() + "-" + appUpdateInfo.getVersionName() + ".apk");
        intent.putExtra("apk_md5", appUpdateInfo.getApkMd5());
        // startService delivers these extras to onStartCommand; a call made while the service is
        // running reaches the same instance.
        context.startService(intent);
    }

    /**
     * 判断apk下载任务是否正在进行中
     *
     * @param downloadId 文件下载id
     * @return true - 正在下载; false - 未下载
     */
    private boolean isDownloading(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        boolean isDownloading = false;
        try {
            cursor = downloadManager.query(query);
            if (null != cursor && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // Only PENDING and RUNNING count as active. PAUSED, SUCCESSFUL, FAILED or a
                // missing row return false, which makes onStartCommand discard the task.
                isDownloading = (DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status);
            }
        } catch (Exception e) {
            // Query errors are logged and reported as "not downloading".
            PLog.e(e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return isDownloading;
    }

    /**
     * 检查本地是否已存在指定md5的指定名称的apk文件
     *
     * @param apkName
     * @param apkMd5  apk文件的md5
     * @return true - apk文件已完整下载;false - apk未完整下载
     */
    private boolean isApkReady(String apkName, String apkMd5) {
        // Plain string concatenation, so upgradeDir has to end with a path separator for this path
        // to point inside it.
        String apkPath = StoragePaths.upgradeDir + apkName;
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            String apkLocalMd5 = com.hikvision.common.util.MD5Utils.getMD5(apkFile);
            // A file whose digest differs, such as a partial download, counts as not ready.
            return TextUtils.equals(apkMd5, apkLocalMd5);
        }
        return false;
    }

    /**
     * 使用DownloadManager启动apk下载
     */
    private void startDownload(String downloadUrl, String apkName) {
        long downloadId = enqueueDownload(downloadUrl, apkName);
        // Saving the id lets a later command detect or remove this task.
        SPUtils.put(getApplicationContext(), "DOWNLOAD_ID", downloadId);
    }

    /**
     * app版本升级
     */
    private long enqueueDownload(String downloadUrl, String apkName) {
        DownloadManager.Request requestBuilder = new DownloadManager.Request(Uri.parse(downloadUrl));
        // Both Wi-Fi and mobile data may carry the download.
        requestBuilder.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        requestBuilder.setTitle(getString(R.string.app_update_format, getString(com.hikvision.common.R.string.app_name)));
        requestBuilder.setDescription(apkName);
        requestBuilder.setMimeType("application/vnd.android.package-archive");
        // VISIBILITY_VISIBLE shows a progress notification while the download runs and removes it
        // when it completes.
        requestBuilder.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The file is written to the app's external files directory under CityPark/Upgrade/
        // followed by the APK name.
        requestBuilder.setDestinationInExternalFilesDir(this, "CityPark", "Upgrade/" + apkName);
        // enqueue returns the task id that startDownload stores under DOWNLOAD_ID.
        return downloadManager.enqueue(requestBuilder);
    }
}
