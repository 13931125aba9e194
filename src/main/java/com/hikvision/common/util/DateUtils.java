/*
 * Formats millisecond timestamps in the device's default time zone. It creates a new
 * SimpleDateFormat on each call, because that class is not thread-safe. A null timestamp gives
 * empty text.
 */
package com.hikvision.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（毫秒）格式化
 */
public class DateUtils {

    /**
     * "yyyy-MM-dd"; null gives "".
     */
    public static String formatDate(Long timeMillis) {
        return format(timeMillis, "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"; null gives "".
     */
    public static String timeStampToStr(Long timeMillis) {
        return format(timeMillis, "yyyy-MM-dd HH:mm:ss");
    }

    private static String format(Long timeMillis, String pattern) {
        if (timeMillis == null) {
            return "";
        }
        // Locale.CHINA fixes the digits and symbols used; the time zone is still the device
        // default.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
