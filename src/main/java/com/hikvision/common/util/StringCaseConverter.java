/*
 * Maps full-width characters to their half-width ASCII forms and leaves all other characters
 * unchanged.
 */
package com.hikvision.common.util;

/**
 * 全角字符转半角，让中英混排的文字换行整齐
 */
public class StringCaseConverter {

    public static String toDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The ideographic space U+3000 lies outside the full-width block, so it is mapped to a
            // plain space separately.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] > '\uFF00' && chars[i] < '\uFF5F') {
                // Full-width forms sit 0xFEE0 above ASCII: U+FF21 (A) minus 0xFEE0 is U+0041,
                // which is A.
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars);
    }
}
