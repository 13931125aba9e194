/*
 * A vertical A–Z index strip. It draws the 26 letters top to bottom at a fixed step and enlarges
 * and bolds the touched letter. On down and move it reports that letter to an OnTrackListener, and
 * on up or cancel it reports "-1" and clears the highlight. The step of letterHeight plus
 * letterSpacing, worked out once in the constructor, is used both to turn touch y into a letter
 * index and to place each letter, so the two stay aligned. Every touch event is consumed.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hikvision.common.R;
import com.hikvision.common.util.DensityUtils;

public class MyTrackView extends View {
    private static final int DEFAULT_CHOSEN_LETTER_TEXT_SIZE = 14;
    private static final int DEFAULT_LETTER_TEXT_SIZE = 12;
    private static final float DEFAULT_LETTER_SPACING = 4f;

    private boolean showbg = false;
    private OnTrackListener listener;
    private Paint paint = new Paint();
    private String mTrackLetters[] = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};
    /**
     * Index of the highlighted letter, where -1 means none.
     */
    private int choose = -1;
    private float letterSpacing;
    private int letterColor;
    private int chosenLetterColor;
    private int bgColor;
    private float letterSize;
    private float chosenLetterSize;
    private int letterHeight;
    private int trackViewHeight;

    public MyTrackView(Context context) {
        this(context, null);
    }

    public MyTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTrackView, 0, 0);
        // A missing attribute falls back to 4dp converted to pixels.
        letterSpacing = typedArray.getDimension(R.styleable.MyTrackView_textSpacing, DensityUtils.dp2px(getResources(), DEFAULT_LETTER_SPACING));
        bgColor = typedArray.getColor(R.styleable.MyTrackView_trackviewbg, 0x0000);
        letterColor = typedArray.getColor(R.styleable.MyTrackView_letterColor, Color.DKGRAY);
        chosenLetterColor = typedArray.getColor(R.styleable.MyTrackView_chosenletterColor, Color.BLACK);
        // getDimension returns a missing default as is, so the letter sizes fall back to 12 and 14
        // pixels, not scaled units.
        letterSize = typedArray.getDimension(R.styleable.MyTrackView_letterSize, DEFAULT_LETTER_TEXT_SIZE);
        chosenLetterSize = typedArray.getDimension(R.styleable.MyTrackView_chosenletterSize, DEFAULT_CHOSEN_LETTER_TEXT_SIZE);
        typedArray.recycle();
        Rect bounds = new Rect();
        paint.setTextSize(letterSize);
        paint.getTextBounds(mTrackLetters[0], 0, 1, bounds);
        // The pixel height of the glyph "A" at letterSize, used as the height of every letter row.
        letterHeight = bounds.height();
        // Example: a letterHeight of 9 and a spacing of 6 give 26 × 15 = 390.
        trackViewHeight = (int) (mTrackLetters.length * (letterHeight + letterSpacing));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY() - getPaddingTop();
        final OnTrackListener listener = this.listener;
        // The 0.5 is added before the cast cuts toward zero. Example: with trackViewHeight 390, y
        // = 100 gives 6.67 + 0.5, so 7, which is "H". y = -10 gives 0, so c goes negative only
        // more than half a step above the padding.
        final int c = (int) ((y / trackViewHeight) * mTrackLetters.length + 0.5);
        // Such touches are consumed with no state change, except ACTION_UP and ACTION_CANCEL.
        if(c < 0 && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                showbg = false;
                choose = -1;
                invalidate();
                if (listener != null) {
                    listener.getTrackLetter("-1"); // 手指抬起时为负数，用户处理
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A touch below the last letter gives c of 26 or more and is ignored, so the
                // previous highlight stays.
                if (c >= 0 && c < mTrackLetters.length) {
                    showbg = true;
                    choose = c;
                    invalidate();
                    if (listener != null) {
                        listener.getTrackLetter(mTrackLetters[c]);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (c >= 0 && c < mTrackLetters.length) {
                    showbg = true;
                    choose = c;
                    invalidate();
                    if (listener != null) {
                        listener.getTrackLetter(mTrackLetters[c]);
                    }
                }
            // The MOVE case falls into default, which only breaks.
            default:
                break;
        }
        return true;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name and returns 0 when it is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float widthCenter;  // canvas上字符横向居中
        // 绘制每个Track字符
        for (int i = 0; i < mTrackLetters.length; i++) {
            paint.setTextSize(letterSize);
            paint.setColor(letterColor);
            paint.setAntiAlias(true);
            // Measured at the normal size before any switch to the chosen size, so the chosen
            // letter is centred on its normal width.
            widthCenter = paint.measureText(mTrackLetters[i]);
            if (i == choose) {
                paint.setTextSize(chosenLetterSize);
                paint.setColor(chosenLetterColor);
                paint.setFakeBoldText(true);  // 加粗选择的字符
            }
            canvas.drawText(mTrackLetters[i], (getWidth() - widthCenter) / 2,
                    getPaddingTop() + (letterHeight + letterSpacing) * i, paint);
            // Clears size, colour, antialias and bold, so each letter sets them again at the top
            // of the loop.
            paint.reset();
        }
        super.onDraw(canvas);
    }

    public void setTrackListener(OnTrackListener listener) {
        this.listener = listener;
    }

    public interface OnTrackListener {
        /**
         * 按住操作时的回调
         * @param mTrackLetters - 弹起为负数
         */
        void getTrackLetter(String mTrackLetters);
    }
}
