package com.hikvision.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 带颜色的文字片段
 */
public class SpanStringUtils {

    /**
     * text with the characters from start (inclusive) to end (exclusive) in color.
     */
    public static SpannableString getColorSpanStr(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
