/*
 * Converts dp and sp values to whole pixels from the resources' display metrics, rounding to the
 * nearest pixel.
 */
package com.hikvision.common.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp/sp 与像素换算
 */
public class DensityUtils {

    public static int dp2px(Resources res, float dp) {
        // Adding 0.5 before truncating rounds positive values: at density 1.5, 3 dp is 4.5 px and
        // gives 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Resources res, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics()) + 0.5f);
    }
}
