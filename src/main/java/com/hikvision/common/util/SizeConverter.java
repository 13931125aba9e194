/*
 * Formats a byte count as truncated kilobytes below 1 MiB, and otherwise as megabytes to one
 * decimal; for example, 1572864 gives 1.5M.
 */
package com.hikvision.common.util;

public class SizeConverter {

    public static String formatDataSize(long size) {
        if (size < 1024 * 1024) {
            return String.format("%dK", size / 1024);
        } else {
            return String.format("%.1fM", (double)size / 1024 / 1024);
        }
    }

}
