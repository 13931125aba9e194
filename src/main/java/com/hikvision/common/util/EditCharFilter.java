/*
 * An InputFilter that removes surrogate halves such as emoji, private-use characters and
 * other-symbol characters from newly typed or pasted text, keeping the remaining characters in
 * order.
 */
package com.hikvision.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情等非 BMP 字符和其他符号类字符
 */
public class EditCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The builder is created only once a rejected character appears, and it first copies the
        // accepted prefix; for example, "a", "b", an emoji, then "c" gives "abc".
        StringBuilder sb = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isRejected(c)) {
                if (sb == null) {
                    sb = new StringBuilder(source.subSequence(start, i));
                }
            } else if (sb != null) {
                sb.append(c);
            }
        }
        // null keeps the source as typed.
        return sb == null ? null : sb.toString();
    }

    private static boolean isRejected(char c) {
        int type = Character.getType(c);
        // Each UTF-16 unit is checked on its own, so both halves of a surrogate pair are removed.
        return Character.isSurrogate(c) || type == Character.OTHER_SYMBOL || type == Character.PRIVATE_USE;
    }
}
