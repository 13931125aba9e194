/*
 * Provides one process-wide greenDAO session for the message database. getDaoSession opens the
 * helper and DaoMaster lazily and then builds a session from them. closeAll closes the helper and
 * drops the session, and the next getDaoSession call reopens both. The helper, master and session
 * are static, so every caller of getInstance shares them.
 */
package com.hikvision.park.common.third.greendao;

import android.content.Context;

public class DaoManager {

    /**
     * Kept by closeAll, which is why getDaoSession and getDaoMaster also check helper before
     * reusing it.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private Context context;
    /**
     * 多线程中要被共享的使用 volatile 关键字修饰
     */
    private static volatile DaoManager instance;
    private static DaoMaster.DevOpenHelper helper;

    private DaoManager(Context context) {
        this.context = context;
    }

    public static synchronized DaoManager getInstance(Context context) {
        if (null == instance) {
            // Stores only the application context, so the singleton never holds on to the first
            // caller's activity.
            instance = new DaoManager(context.getApplicationContext());
        }
        return instance;
    }

    private DaoMaster getDaoMaster() {
        if (null == daoMaster || null == helper) {
            helper = new DaoMaster.DevOpenHelper(context, "hik-db", null);
            daoMaster = new DaoMaster(helper.getWritableDb());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (null == daoSession) {
            if (daoMaster == null || helper == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public void closeAll() {
        closeHelper();
        clearDaoSession();
    }

    public void closeHelper() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public void clearDaoSession() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
    }

    public boolean isInitialized() {
        return helper != null && daoSession != null;
    }
}
