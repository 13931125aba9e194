/*
 * Asks the package manager and the activity manager about this app: its version name, whether
 * another package is installed, and whether its tasks, its process or a given service are running.
 * Every call queries the system again; nothing is cached.
 */
package com.hikvision.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.List;

/**
 * 应用信息与运行状态
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            // This gives null when the package manager cannot find the app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra data, because only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when one of the tasks has an activity of this app at its base or top.
     */
    @SuppressWarnings("deprecation")
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 tasks are checked. Since Android 5.0 this call lists only the
        // caller's own tasks and a few home tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        String packageName = context.getPackageName();
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                // Either end of a task counts, so a task started elsewhere that has this app's
                // activity on top also matches.
                if ((task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName()))
                        || (task.topActivity != null && packageName.equals(task.topActivity.getPackageName()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when this process is in the foreground (an activity of it is visible to the user).
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The system may return null here when no processes are listed.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // The process is matched by its pid, so other processes of the same app do not count.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // Only IMPORTANCE_FOREGROUND counts. A visible but unfocused process
                // (IMPORTANCE_VISIBLE) gives false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isRunningBackground(Context context) {
        // This is the plain negation, so a missing process list or an unlisted pid also counts as
        // background.
        return !isRunningForeground(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. On newer Android versions, only this
        // app's own services are listed.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // The fully qualified class name is compared exactly, so a short class name never
                // matches.
                if (info.service != null && info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
}
