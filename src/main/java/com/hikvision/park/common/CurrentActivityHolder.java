/*
 * Keeps the current Activity in a process-wide singleton, held only by a weak reference.
 * GlobalApplication's lifecycle tracker sets it on every resume. getActivity returns null before
 * the first resume and after the Activity has been garbage-collected.
 */
package com.hikvision.park.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 可以获取当前的前台Activity
 */
public class CurrentActivityHolder {

    /**
     * Weak so that a destroyed Activity can still be collected; reads and writes both go through
     * lock.
     */
    private WeakReference<Activity> activityRef;
    private Object lock = new Object();
    private static CurrentActivityHolder instance = new CurrentActivityHolder();

    private CurrentActivityHolder() {
    }

    public static CurrentActivityHolder getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        synchronized (lock) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public Activity getActivity() {
        Activity activity;
        synchronized (lock) {
            activity = activityRef != null ? activityRef.get() : null;
        }
        return activity;
    }
}
