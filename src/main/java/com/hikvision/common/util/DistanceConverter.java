/*
 * Formats a distance for display with string resources: below 1000 as whole meters, and from 1000
 * upward as kilometers with one decimal.
 */
package com.hikvision.common.util;

import android.content.res.Resources;

import com.hikvision.common.R;

import java.util.Locale;

/**
 * 距离显示：不足一千米用米，否则用千米（一位小数）
 */
public class DistanceConverter {

    public static String m2km(Resources res, Integer meters) {
        if (meters == null) {
            return "";
        }
        if (meters < 1000) {
            return res.getString(R.string.distance_meter_format, meters);
        }
        return res.getString(R.string.distance_kilometer_format,
                String.format(Locale.US, "%.1f", meters / 1000f));
    }
}
