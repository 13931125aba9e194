/*
 * Item decoration that reserves dividerHeight pixels under every row through getItemOffsets.
 * onDraw then fills that strip with the paint's colour, across the list's width minus its left and
 * right padding. onDraw runs before the rows are drawn, so the strip lies beneath them.
 */
package com.hikvision.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：在行与行之间画横线（调用方都用 HORIZONTAL 方向）；线宽为 0 时不占位也不画
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private final Paint paint;

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved under every row, the last row included.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerHeight <= 0) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 200, bottomMargin 8 and dividerHeight 2 gets a strip
            // from 208 to 210, just below its margin, where getItemOffsets left room.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + dividerHeight, paint);
        }
    }
}
