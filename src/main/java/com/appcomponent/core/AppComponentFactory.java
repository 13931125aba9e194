/*
 * Decides whether app start-up work should run in the current process, and creates the
 * AppComponent. shouldSkipInit compares the name of this process, found through ActivityManager,
 * with the package name. create returns a new AppComponent on each call.
 */
package com.appcomponent.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 创建 AppComponent；在独立的分析进程里（进程名不等于包名）跳过应用初始化
 */
public class AppComponentFactory {

    /**
     * Returns true only when the name is known and differs. For package com.example.app, a process
     * named com.example.app:worker gives true, while an unknown name (null) gives false, so init
     * still runs.
     */
    public static boolean shouldSkipInit(Application application) {
        String processName = currentProcessName(application);
        return processName != null && !processName.equals(application.getPackageName());
    }

    public static AppComponent create(Application application) {
        return new AppComponent();
    }

    /**
     * Returns the name listed for this pid among the running processes. It returns null when the
     * service, the list or a matching entry is missing.
     */
    private static String currentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
