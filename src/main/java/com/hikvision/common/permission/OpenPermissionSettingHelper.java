/*
 * Opens the system app-details settings screen for the calling app, so the user can grant
 * permissions there. When no activity handles that intent, it opens the general settings screen
 * instead.
 */
package com.hikvision.common.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页，让用户手动授予权限
 */
public class OpenPermissionSettingHelper {

    public void openPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The call is started from an activity, so no new-task flag is needed here.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
