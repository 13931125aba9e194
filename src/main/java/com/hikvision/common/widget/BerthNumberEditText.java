/*
 * Limits an edit text to ASCII digits and capital letters by adding one more filter after the ones
 * the layout already set. In each inserted chunk, lower-case letters are upper-cased and every
 * other character is dropped.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 泊位号输入框：只收字母和数字，字母转成大写
 */
public class BerthNumberEditText extends AppCompatEditText {

    public BerthNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filters from the layout, such as a max length, are kept, and this one is added after
        // them.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new BerthCharFilter();
        setFilters(filters);
    }

    private static class BerthCharFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            boolean changed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')) {
                    sb.append(c);
                } else if (c >= 'a' && c <= 'z') {
                    sb.append(Character.toUpperCase(c));
                    changed = true;
                } else {
                    changed = true;
                }
            }
            // Returning null accepts the chunk as typed, while a returned string replaces it.
            // Pasting "ab-1" becomes "AB1"; typing "A7" is unchanged, so null is returned.
            return changed ? sb.toString() : null;
        }
    }
}
