/*
 * Keeps only the ASCII digits of a string and drops every other character; a null input gives an
 * empty string rather than an exception.
 */
package com.hikvision.common.util;

/**
 * 字符串处理
 */
public class StringUtils {

    /**
     * Keeps only the digits: "2020年06月" gives "202006", "+86 138-0000" gives "861380000".
     */
    public static String getDigitsFromText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only '0' to '9' pass, so full-width digits and digits from other scripts are dropped
            // as well.
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
