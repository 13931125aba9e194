/*
 * Turns a duration in seconds into localized text from string resources, choosing among hour,
 * minute and second format strings according to which parts are nonzero.
 */
package com.hikvision.common.util;

import android.content.res.Resources;

import com.hikvision.common.R;

public class TimeTransUtils {
    public static String transSecondsToHm(Resources res,int seconds) {
        int hour = seconds / 3600;
        // Dividing by 60 gives total minutes, and the modulo keeps only the minutes past the hour;
        // for example, 3725 s gives hour 1 and min 2.
        int min = seconds / 60;
        if(min >= 60){
            min = min%60;
        }
        // An hour with no spare minutes uses the hour-only format. Below one hour the minute
        // format is used even when min is 0, so 45 s yields a zero-minute string.
        if (hour > 0) {
            if (min > 0) {
                return String.format(res.getString(R.string.duration_hour_min), hour, min);
            } else {
                return String.format(res.getString(R.string.duration_hour), hour);
            }
        } else {
            return String.format(res.getString(R.string.duration_min), min);
        }
    }

    public static String transSecondsToHms(Resources res,int seconds){
        int hour = seconds / 3600;
        int min = seconds / 60;
        if(min >= 60){
            min = min%60;
        }
        // sec is what remains past the last whole minute; for example, 3725 s gives sec 5, so the
        // hour-minute-second format is chosen.
        int sec = seconds % 60;

        if (hour > 0) {
            if (min > 0) {
                if (sec > 0) {
                    return String.format(res.getString(R.string.duration_hour_min_sec), hour, min, sec);
                } else {
                    return String.format(res.getString(R.string.duration_hour_min), hour, min);
                }
            } else {
                if (sec > 0) {
                    return String.format(res.getString(R.string.duration_hour_min_sec), hour, min, sec);
                } else {
                    return String.format(res.getString(R.string.duration_hour), hour);
                }
            }
        } else {
            if (min > 0) {
                if (sec > 0) {
                    return String.format(res.getString(R.string.duration_min_sec), min, sec);
                } else {
                    return String.format(res.getString(R.string.duration_min), min);
                }
            } else  {
                // This branch is reached only under one minute, so for non-negative input sec
                // equals seconds here.
                return String.format(res.getString(R.string.duration_sec),  sec);
            }
        }
    }
}
