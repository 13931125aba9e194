/*
 * Checks whether the system downloads provider package is enabled, and can send the user to that
 * package's settings screen to enable it again. Both methods are static and share only the package
 * name constant.
 */
package com.hikvision.common.resolver;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 系统下载管理器（com.android.providers.downloads）是否可用，不可用时引导用户到设置里启用
 */
public class DownloadManagerResolver {
    private static final String DOWNLOAD_MANAGER_PACKAGE = "com.android.providers.downloads";

    public static boolean isDownloadManagerEnable(Context context) {
        int state;
        try {
            // This throws IllegalArgumentException when the package does not exist on this device.
            state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE);
        } catch (IllegalArgumentException e) {
            // The package is not known here; DownloadManager is then served by the system itself.
            return true;
        }
        // DEFAULT and ENABLED both count as usable. Only the three disabled states give false.
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
    }

    public static void enableDownloadManager(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", DOWNLOAD_MANAGER_PACKAGE, null));
        // The context may not be an activity, so a new task is required to start the screen from
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without an app-details screen, the full application list is shown, so the user can
            // still find the package there.
            Intent list = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            list.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(list);
        }
    }
}
