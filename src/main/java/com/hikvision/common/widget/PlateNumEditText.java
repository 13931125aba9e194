/*
 * An EditText for plate numbers that draws its own cells instead of the normal text. It draws a
 * group of two cells, a gap of mGap dp, then a group of five cells, or six for new energy, with
 * thin dividers inside each group. Then it frames the cell for the next character and draws each
 * character centred in its cell. onDraw works out the cell width from the view width each frame,
 * and every helper takes its x positions from that width, the stroke and divider sizes, and the
 * gap. The cursor is hidden and the selection is held at the end.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.hikvision.common.R;

/**
 * 输入车牌的EditText
 */
public class PlateNumEditText extends AppCompatEditText {

  // 车牌号背景色
  private int mBgStrokeColor = getResources().getColor(R.color.edit_view_stroke_color);
  // 车牌号背景边框
  private float mBgStrokeSize = 1.5f;
  // 车牌号背景圆角
  private float mBgCorner = 0f;
  // 分割线颜色
  private int mDivisionLineColor = mBgStrokeColor;
  // 分割线大小
  private float mDivisionLineSize = mBgStrokeSize;
  // 获取焦点显示背景边框的颜色
  private int mFocusStrokeColor = getResources().getColor(R.color.colorAccent);
  // 车牌格子的宽度
  private float mGridRectWidth;
  // 画笔
  private Paint mPaint;
  // 是否为新能源车
  private boolean mIsNewEnergy = false;
  // 前两格与后面格子之间的间隔(dp)
  private int mGap = 12;

  public PlateNumEditText(Context context) {
    this(context, null);
  }

  public PlateNumEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
    initAttributeSet(context, attrs);
    setCursorVisible(false);
  }

  /**
   * Cuts to a whole pixel. Example: 12dp at density 2.75 gives 33.
   */
  private int dip2px(float dpVale) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dpVale, getResources().getDisplayMetrics());
  }

  /**
   * 画背景
   */
  private void drawBg(Canvas canvas) {
    mPaint.setColor(mBgStrokeColor);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(mBgStrokeSize);
    // The outline of the left group, set in by one stroke, two cells plus one divider wide.
    RectF rect = new RectF(mBgStrokeSize, mBgStrokeSize,
          mGridRectWidth * 2 + mDivisionLineSize + mBgStrokeSize,
          getHeight() - mBgStrokeSize);
    if (mBgCorner == 0) {
      canvas.drawRect(rect, mPaint);
    } else {
      canvas.drawRoundRect(rect, mBgCorner, mBgCorner, mPaint);
    }
    // The right group starts after the left group, its strokes and the converted gap, and runs to
    // the right edge less one stroke.
    RectF rect1 = new RectF(mBgStrokeSize * 2 + mDivisionLineSize + mGridRectWidth * 2 + dip2px(mGap) + mBgStrokeSize,
          mBgStrokeSize,
          getWidth() - mBgStrokeSize,
          getHeight() - mBgStrokeSize);

    if (mBgCorner == 0) {
      canvas.drawRect(rect1, mPaint);
    } else {
      canvas.drawRoundRect(rect1, mBgCorner, mBgCorner, mPaint);
    }
  }

  /**
   * 画分割线
   */
  private void drawDivisionLine(Canvas canvas) {
    mPaint.setStrokeWidth(mDivisionLineSize);
    mPaint.setColor(mDivisionLineColor);

    float left = mGridRectWidth + mBgStrokeSize;
    float top = mBgStrokeSize;
    float right = mGridRectWidth + mBgStrokeSize;
    float bottom = getHeight() - mBgStrokeSize;
    // The only divider in the left group, one cell in from the left stroke.
    canvas.drawLine(left, top, right, bottom, mPaint);

    int maxPos = 5;
    if (mIsNewEnergy) {
      maxPos = 6;
    }
    for (int i = 0; i < maxPos - 1; i++) {
      // Divider i sits after i + 1 cells and i dividers of the right group. For example, i = 0
      // falls one cell past the right group's start.
      float startX = mBgStrokeSize * 2 + mDivisionLineSize + mGridRectWidth * 2 + dip2px(mGap) + mBgStrokeSize + mDivisionLineSize * i + (i + 1) * mGridRectWidth;
      canvas.drawLine(startX, mBgStrokeSize, startX, getHeight() - mBgStrokeSize, mPaint);
    }
  }

  /**
   * 画焦点框
   */
  private void drawFocusRect(Canvas canvas) {
    // The framed cell is the one the next character goes into. When all 7 or 8 cells are full, the
    // frame stays on the last cell.
    int focusPos = getText().length();

    if (mIsNewEnergy && focusPos == 8) { //满格
      focusPos = focusPos - 1;
    } else if (!mIsNewEnergy && focusPos == 7) { //满格
      focusPos = focusPos - 1;
    }

    mPaint.setColor(mFocusStrokeColor);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(mBgStrokeSize);
    RectF rect;
    float startX;
    if (focusPos < 2) {
      startX = mGridRectWidth * focusPos + mBgStrokeSize;
    } else {
      // Example: focusPos 3 gives the right group start plus one cell and no divider, and each
      // cell past index 3 adds one more divider width.
      startX = mDivisionLineSize + mGridRectWidth * 2 + mBgStrokeSize + dip2px(mGap) + mBgStrokeSize * 2 + (focusPos - 2) * mGridRectWidth + (focusPos > 3 ? (mDivisionLineSize * (focusPos - 3)) : 0);
    }
    // Cells 0 and 2 start their groups and take only one cell width, while the others also cover
    // the divider before them.
    float endX = startX + mGridRectWidth + (focusPos == 0 || focusPos == 2 ? 0 : mDivisionLineSize);
    rect = new RectF(startX, mBgStrokeSize,
            endX,
            getHeight() - mBgStrokeSize);
    canvas.drawRect(rect, mPaint);
  }

  /**
   * 画文字
   */
  private void drawPlateNo(Canvas canvas) {
    int length = getText().length();

    mPaint.setColor(getCurrentTextColor());
    mPaint.setTextSize(getTextSize());

    mPaint.setStyle(Paint.Style.FILL);
    String str = getText().toString();
    for (int i = 0; i < length; i++) {
      float startX;
      if (i < 2) {
        // Each x is a cell centre, since the paint uses centre alignment. Example: i = 1 gives one
        // cell, one divider, half a cell and one stroke.
        startX = (mGridRectWidth * i + mDivisionLineSize * i) + mGridRectWidth / 2 + mBgStrokeSize;
      } else {
        startX = (mBgStrokeSize * 2 + mDivisionLineSize + mGridRectWidth * 2 + dip2px(mGap))  + ((i - 2) * mGridRectWidth + mDivisionLineSize * (i - 2))  + mGridRectWidth / 2 + mBgStrokeSize;
      }

      RectF r = new RectF(mBgStrokeSize, mBgStrokeSize,
              getWidth() - mBgStrokeSize,
              getHeight() - mBgStrokeSize);

      mPaint.setTextAlign(Paint.Align.CENTER);
      Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
      // 文字在格子内垂直居中的基线
      float baseline = (r.bottom + r.top - fontMetrics.bottom - fontMetrics.top) / 2;
      canvas.drawText(str.substring(i, i + 1), startX, baseline, mPaint);
    }
  }


  private void initAttributeSet(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.PlateNumEditText);

    // Values given in the layout are cut to whole pixels. The defaults are the field values
    // converted from dp.
    mDivisionLineSize = (int) typedArray.getDimension(R.styleable.PlateNumEditText_pDivisionLineSize, dip2px(mDivisionLineSize));
    mBgStrokeSize = (int) typedArray.getDimension(R.styleable.PlateNumEditText_pBgSize, dip2px(mBgStrokeSize));
    mBgCorner = (int) typedArray.getDimension(R.styleable.PlateNumEditText_pBgCorner, 0);
    mBgStrokeColor = typedArray.getColor(R.styleable.PlateNumEditText_pBgColor, mBgStrokeColor);
    mDivisionLineColor = typedArray.getColor(R.styleable.PlateNumEditText_pDivisionLineColor, mDivisionLineColor);
    mIsNewEnergy = typedArray.getBoolean(R.styleable.PlateNumEditText_isNewEnergy, false);
    typedArray.recycle();
  }

  /**
   * 初始化画笔
   */
  private void initPaint() {
    // This is the TextView's own paint. onDraw never calls super, so only the helpers in this
    // class draw with it.
    mPaint = getPaint();
    mPaint.setAntiAlias(true);
    mPaint.setDither(true);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float width = getWidth();

    int devider = 5;
    if (mIsNewEnergy) {
      devider = 6;
    }

    //getWidth - 分割线总大小 - 左右边框 - 代表2者间隔的px
    mGridRectWidth = (width - mDivisionLineSize * devider - mBgStrokeSize * 4 - dip2px(mGap)) / (mIsNewEnergy ? 8 : 7);
    // The order matters: the outlines and dividers first, then the focus frame over them, then the
    // text on top.
    drawBg(canvas);
    drawDivisionLine(canvas);
    drawFocusRect(canvas);
    drawPlateNo(canvas);
  }

  /**
   * 禁止选择文本
   */
  @Override
  protected void onSelectionChanged(int selStart, int selEnd) {
    // While focused, any caret or selection move is forced back to the end, so characters are only
    // added or removed last and character i always fills cell i.
    if (!hasFocus())
      return;

    setSelection(getText().toString().length());
  }

  //是否是新能源车
  public void showNewEnergyTypeEditText(boolean isNewEnergy) {
    this.mIsNewEnergy = isNewEnergy;
    // Clears the text before the limit changes, so an 8-character plate is never left under the
    // 7-character limit.
    setText("");
    setFilters(new InputFilter[]{new InputFilter.LengthFilter(isNewEnergy ? 8 : 7)});
    postInvalidate();
  }
}
