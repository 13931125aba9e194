/*
 * Text view whose setMText shows null as an empty string; every other setter works as in
 * AppCompatTextView.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 显示名称等文字的 TextView，setMText 把空值显示为空串
 */
public class ComposeTextView extends AppCompatTextView {

    public ComposeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(String text) {
        setText(text == null ? "" : text);
    }
}
