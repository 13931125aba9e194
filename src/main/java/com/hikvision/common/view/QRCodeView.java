/*
 * Draws a scanner overlay with a square frame, corner marks, a thin border, a colored mask outside
 * the frame, and a scan-line image sliding down inside it. onLayout sets where the line starts.
 * Each onDraw moves the line, draws it, and posts the next redraw, so the view animates for as
 * long as it keeps drawing. zoomBitmap stretches the line image to the frame width and the line
 * height.
 */
package com.hikvision.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.hikvision.common.R;
import com.hikvision.common.util.DensityUtils;

public final class QRCodeView extends View {

    /**
     * Pixels the scan line moves down on each drawn frame.
     */
    private static final int SPEED_DISTANCE = 6;
    /**
     * Pixels the frame is raised above the vertical center.
     */
    private static final int OFFSET = 70;
    private final Paint mPaint = new Paint();
    private int mSlideTop = 0;
    private int mBitmapHeight = 20;
    private int mQrCodeSize = 200;
    private int mLineColor;
    private int mBackgroundColor;
    private Bitmap mBitmap;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        mLineColor = resources.getColor(R.color.qr_code_frame);
        mBackgroundColor = resources.getColor(R.color.qr_code_background);
        mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.scan_line)).getBitmap();
        // Both sizes start as dp values and become pixels here, so later code treats them as
        // pixels.
        mQrCodeSize = DensityUtils.dp2px(context.getResources() , mQrCodeSize);
        mBitmapHeight = DensityUtils.dp2px(context.getResources() , mBitmapHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This start ignores OFFSET, so the line may begin off the frame until the wrap check in
        // onDraw resets it to frame.top.
        mSlideTop = (getBottom() - mQrCodeSize)/2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With getWidth() 1080 and mQrCodeSize 600, left is 240.
        int left = (getWidth() - mQrCodeSize)/2;
        // With a height of 1920 and a size of 600, top is (1920 - 600) / 2 - 70 = 590.
        int top = (getHeight() - mQrCodeSize)/2 - OFFSET;
        final Rect frame = new Rect(left , top,
                getWidth() - left ,top + mQrCodeSize);
        // corner marks
        mPaint.setColor(mLineColor);
        // Each corner gets two bars, 10 px thick and 50 px long, in raw pixels rather than dp.
        canvas.drawRect(frame.left, frame.top, frame.left + 10 , frame.top + 50, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + 50, frame.top + 10, mPaint);
        canvas.drawRect(frame.right - 50 , frame.top, frame.right,frame.top + 10, mPaint);
        canvas.drawRect(frame.right - 10 , frame.top, frame.right ,frame.top + 50, mPaint);
        canvas.drawRect(frame.left, frame.bottom - 50, frame.left+ 10, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - 10, frame.left + 50, frame.bottom, mPaint);
        canvas.drawRect(frame.right - 50 , frame.bottom - 10, frame.right ,frame.bottom, mPaint);
        canvas.drawRect(frame.right - 10, frame.bottom - 50, frame.right, frame.bottom, mPaint);
        // thin frame border
        canvas.drawRect(frame.left , frame.top, frame.left + 1, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 1, mPaint);
        canvas.drawRect(frame.right - 1, frame.top , frame.right , frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - 1, frame.right, frame.bottom, mPaint);

        // mask around the scan frame
        mPaint.setColor(mBackgroundColor);
        // Four strips cover the areas above, left of, right of and below the frame, leaving the
        // frame area uncovered.
        canvas.drawRect(0, 0, getWidth(), frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.top + mQrCodeSize, mPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.top + mQrCodeSize , mPaint);
        canvas.drawRect(0, frame.top + mQrCodeSize, getWidth(), getHeight(), mPaint);

        // Sets the paint fully opaque before the scan line is drawn.
        mPaint.setAlpha(255);

        // move the scan line down, wrapping back to the top of the frame
        mSlideTop += SPEED_DISTANCE;

        // With top 590, bottom 1190 and a line height of 60, the line jumps back to 590 once it
        // reaches 1130.
        if(mSlideTop >= frame.bottom - mBitmapHeight) {
            mSlideTop = frame.top;
        }

        // Rescales the image on every frame, giving a bitmap exactly mQrCodeSize wide.
        Bitmap bitmap = zoomBitmap(mBitmap, mQrCodeSize, mBitmapHeight);

        // The destination width equals the scaled width, so the line spans the frame from left to
        // right.
        canvas.drawBitmap(bitmap,
                new Rect(0,0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(frame.left,mSlideTop,
                         bitmap.getWidth() + frame.left, mSlideTop + mBitmapHeight),
                mPaint);
        // Asks for another onDraw after 10 ms, which keeps the animation loop going.
        postInvalidateDelayed(10);
    }

    public Bitmap zoomBitmap(Bitmap bitmap , int w , int h){
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix = new Matrix();
                // A 300 px wide source scaled to a width of 600 gives a factor of 2.0.
                float scaleWidht = (float)w / width;
                float scaleHeight = (float)h / height;
                matrix.postScale(scaleWidht, scaleHeight);
                // Filtering is on, which smooths the stretched image.
                return Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);
    }
}
