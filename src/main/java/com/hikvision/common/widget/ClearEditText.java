/*
 * An edit text that shows a clear icon at its right end while it has focus and holds text; a tap
 * lifting on that icon empties it. The view listens to its own focus and text changes to switch
 * the icon on and off, and passes focus changes on to a listener set through
 * setFocusChangeListener. setNumDecimalSize adds a filter that caps how many digits may follow the
 * decimal point.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.hikvision.common.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点一下清空
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Focus changes are reported here, since the view's own focus listener drives the icon.
     */
    public interface OnFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * The right drawable from the layout, or a default clear icon. It is held here because the
     * right compound slot is emptied while the icon is hidden.
     */
    private Drawable clearDrawable;
    /**
     * Copy of the last focus state, so that text changes only show the icon while the view has
     * focus.
     */
    private boolean focused;
    private OnFocusChangeListener focusChangeListener;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_edit_clear);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view is its own platform focus listener. Outside code should use
        // setFocusChangeListener, because replacing this listener through setOnFocusChangeListener
        // would stop the icon from following focus.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /**
     * Limits the number of digits after the decimal point; 0 allows no point at all.
     */
    public void setNumDecimalSize(int size) {
        // Each call adds another filter and keeps the earlier ones, so every limit set so far
        // applies; calling with 2 and then 1 leaves an effective limit of 1.
        addFilter(new DecimalFilter(size));
    }

    private void addFilter(InputFilter filter) {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        setFilters(filters);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is non-null only while the icon is shown, so taps clear the text only
        // when the icon is visible.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area is the icon's width, measured back from the right padding edge; the
            // vertical position of the tap is not checked.
            boolean onIcon = event.getX() > right - clearDrawable.getBounds().width() && event.getX() < right;
            if (onIcon) {
                // Clearing triggers onTextChanged with empty text, which hides the icon again.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        // Losing focus always hides the icon. Gaining focus shows it only if text is already
        // present.
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While unfocused, text changes such as a setText call from code leave the icon as it is.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Rejects an edit whose result would have more than maxDecimals digits after the point, or
     * a second point.
     */
    private static class DecimalFilter implements InputFilter {
        private final int maxDecimals;

        DecimalFilter(int maxDecimals) {
            this.maxDecimals = maxDecimals;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text as it would read after the edit: the kept prefix, then the inserted
            // chunk, then the kept suffix.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            int point = result.indexOf('.');
            if (point < 0) {
                // Text with no decimal point is never limited by this filter.
                return null;
            }
            // Example with maxDecimals 2: typing "4" into "12.3" gives "12.34" and is accepted,
            // but one more digit would make 3 decimals and is refused. A second point is refused,
            // and so is any point when the limit is 0.
            if (maxDecimals <= 0 || result.indexOf('.', point + 1) >= 0
                    || result.length() - point - 1 > maxDecimals) {
                // Returning the replaced part of dest cancels the edit and keeps the old text;
                // this also applies to a deletion that would leave an invalid result.
                return dest.subSequence(dstart, dend);
            }
            return null;
        }
    }
}
