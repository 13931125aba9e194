/*
 * A static logger that sends every message to android.util.Log under one shared tag, which is
 * "PLog" until initLogger sets another.
 */
package com.hikvision.common.logging;

import android.util.Log;

/**
 * 应用日志，写到 android.util.Log，标签由 initLogger 设定
 */
public class PLog {
    private static String tag = "PLog";

    public static void initLogger(String logTag) {
        // A null or empty tag is ignored, and the previous tag stays.
        if (logTag != null && logTag.length() > 0) {
            tag = logTag;
        }
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" rather than passing null on to
        // Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable tr) {
        // The whole stack trace goes out as a single error entry; a null throwable logs an empty
        // message.
        Log.e(tag, Log4J.getErrorInfoFromException(tr));
    }
}
