/*
 * Shrinks the font of a one-line text view in 1px steps until the text fits the width inside the
 * padding. The size never goes above the one the layout set at construction, and the shrinking
 * stops at about 8sp. Fitting runs after setScalingText and again whenever the width changes, so
 * text set before the first layout is fitted once a width is known.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行 TextView：setScalingText 设置文字后缩小字号，让文字放进可用宽度（不大于布局里的字号）
 */
public class AutoScalingTextView extends AppCompatTextView {
    private static final float MIN_TEXT_SIZE_SP = 8f;

    /**
     * Upper bound for fitting, read once in the constructor in pixels; later setTextSize calls
     * change the current size but not this cap.
     */
    private float maxTextSize;

    public AutoScalingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    public void setScalingText(String text) {
        setText(text == null ? "" : text);
        // Before layout getWidth is 0, so fitText returns early and onSizeChanged fits the text
        // later.
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitText(w);
        }
    }

    private void fitText(int viewWidth) {
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            return;
        }
        String text = getText().toString();
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // A copy of the paint is measured, so trial sizes leave the view's own paint untouched
        // until the final size is chosen.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Example: with a 48px cap and an 8sp floor of 24px (density 3), an overlong text is tried
        // at 48, 47, 46 and so on. The loop stops at the first size that fits, or at the floor
        // even if the text still overflows.
        while (size > minSize && paint.measureText(text) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
