/*
 * Sets up process-wide services at startup. It registers a lifecycle tracker that feeds
 * CurrentActivityHolder, builds the shared AppComponent and applies a stored debug server URL to
 * the user session. It then initializes logging, the Baidu map SDK and Fresco, starts the push and
 * share SDKs on a background thread, and registers with the WeChat API. It also records whether
 * the network was connected at creation, and other code can change that value through
 * setNetworkConnected. When AppComponentFactory.shouldSkipInit returns true, only the tracker is
 * registered and component stays null.
 */
package com.hikvision.park.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import cn.jiguang.share.android.api.JShareInterface;

import com.appcomponent.core.AppComponent;
import com.appcomponent.core.AppComponentFactory;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.cloud.api.UserSession;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hikvision.common.logging.CrashLogger;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.NetworkUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.storage.StoragePaths;
import com.hikvision.park.common.third.jpush.JPushHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hik.common.hi.framework.manager.HiFrameworkApplication;

public class GlobalApplication extends HiFrameworkApplication {
    /**
     * Static so any class can reach it through getComponent; it is null until onCreate assigns it
     * and stays null when initialization is skipped.
     */
    private static AppComponent component;

    private ActivityTracker activityTracker = new ActivityTracker();
    private boolean networkConnected;

    /**
     * 获取应用组件
     *
     * @return 应用组件
     */
    public static AppComponent getComponent() {
        return component;
    }

    /**
     * 网络是否连接
     */
    public void setNetworkConnected(boolean connected) {
        this.networkConnected = connected;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can be loaded.
        MultiDex.install(this);
    }

    public boolean isNetworkConnected() {
        return this.networkConnected;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before the skip check, so the current Activity is tracked even in a process
        // that skips the rest of startup.
        registerActivityLifecycleCallbacks(this.activityTracker);
        if (AppComponentFactory.shouldSkipInit(this)) {
            return;
        }

        component = AppComponentFactory.create(this);

        // Reads the value stored under DEBUG_MSP_URL, defaulting to an empty string;
        // NoteViewActivity falls back to its built-in server address when this is empty.
        String debugMspUrl = (String) SPUtils.get(getApplicationContext(), "DEBUG_MSP_URL", "");
        UserSession.load(this.getApplicationContext()).setDebugMspUrl(debugMspUrl);

        // 设置日志记录器
        PLog.initLogger("CityPark");
        // Crash logs go to StoragePaths.crashDir, which is derived from StoragePaths.rootDir.
        CrashLogger.getInstance().init(this, StoragePaths.crashDir);

        // 先进行初始化
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);

        // 初始化图片加载库
        Fresco.initialize(this);

        // 异步初始化
        new Thread(new InitTask()).start();

        // 注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Only a snapshot taken at startup; later changes arrive through setNetworkConnected.
        this.networkConnected = NetworkUtils.isNetworkConnected(this);
    }

    class InitTask implements Runnable {

        @Override
        public void run() {
            // Runs on a plain thread with no ordering against the rest of onCreate, so code that
            // uses push or share cannot assume this has finished.
            JPushHelper.init(GlobalApplication.this, true);
            JShareInterface.setDebugMode(true);
            JShareInterface.init(GlobalApplication.this);
        }
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            CurrentActivityHolder.getInstance().setActivity(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }
}
