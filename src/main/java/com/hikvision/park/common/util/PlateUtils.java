package com.hikvision.park.common.util;

import android.content.res.Resources;

import com.hikvision.park.xiangshan.R;

/**
 * Maps a numeric plate type to a color name from string resources; the full and short forms share
 * one mapping.
 */
public class PlateUtils {

    /**
     * Get plate color.
     *
     * @param res       resource
     * @param plateType plate type
     * @return blue、yellow or green
     */
    public static String getPlateColor(Resources res, int plateType) {
        return getPlateColorStr(res, plateType, false);
    }

    /**
     * Get plate color simple.
     *
     * @param res       resource
     * @param plateType plate type
     * @return b、y or g
     */
    public static String getPlateColorShort(Resources res, int plateType) {
        return getPlateColorStr(res, plateType, true);
    }

    /**
     * Type 2 gives yellow and 5 gives green. Every other value, including unknown ones, falls back
     * to blue. Example: (res, 5, true) returns the green_short string.
     */
    private static String getPlateColorStr(Resources res, int plateType, boolean simple) {
        String plateColor = res.getString(simple ? R.string.blue_short : R.string.blue);
        if (plateType == 2) {
            plateColor = res.getString(simple ? R.string.yellow_short : R.string.yellow);
        } else if (plateType == 5) {
            plateColor = res.getString(simple ? R.string.green_short : R.string.green);
        }
        return plateColor;
    }
}
