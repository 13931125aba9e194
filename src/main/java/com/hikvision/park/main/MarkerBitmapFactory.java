/*
 * Builds the bitmap for one parking-site map marker. It picks one of twelve drawables from the
 * site type, online state, shortage flag and selection. It decodes that drawable with a
 * lower-memory fallback and makes a mutable copy. For online sites it then paints the free-space
 * count in white near the centre. Offline markers get no text, and a null return means decoding or
 * copying failed.
 */
package com.hikvision.park.main;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.park.xiangshan.R;

public class MarkerBitmapFactory {

    /**
     * Decodes a drawable resource and catches OutOfMemoryError instead of letting it propagate. If
     * the default decode throws or returns null, it retries once with ARGB_4444, which takes two
     * bytes per pixel instead of four. It returns null only when both attempts fail.
     */
    private static Bitmap decodeBitmapSafely(Resources res, int resId) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, resId);
        } catch (OutOfMemoryError e) {
            PLog.e(e);
        }
        if (bitmap == null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            try {
                bitmap = BitmapFactory.decodeResource(res, resId, options);
            } catch (OutOfMemoryError e) {
                PLog.e(e);
            }
        }
        return bitmap;
    }

    public static Bitmap buildMarkerBitmap(Resources res, boolean isShort, boolean isOnline,
                                           Integer leftSpaces, boolean selected, Integer parkType) {
        final int markerRes;
        // A parkType of 2 selects the parking-lot drawables and any other value selects the
        // roadside ones. Within each group the offline check comes first, so isShort only matters
        // for online sites.
        if (parkType == 2) {
            if (!isOnline) {
                if (selected) {
                    markerRes = R.drawable.ic_marker_parking_lot_offline_sel;
                } else {
                    markerRes = R.drawable.ic_marker_parking_lot_offline;
                }
            } else {
                if (isShort) {
                    if (selected) {
                        markerRes = R.drawable.ic_marker_parking_lot_short_sel;
                    } else {
                        markerRes = R.drawable.ic_marker_parking_lot_short;
                    }
                } else {
                    if (selected) {
                        markerRes = R.drawable.ic_marker_parking_lot_enough_sel;
                    } else {
                        markerRes = R.drawable.ic_marker_parking_lot_enough;
                    }
                }
            }
        } else {
            if (!isOnline) {
                if (selected) {
                    markerRes = R.drawable.ic_marker_roadside_parking_offline_sel;
                } else {
                    markerRes = R.drawable.ic_marker_roadside_parking_offline;
                }
            } else {
                if (isShort) {
                    if (selected) {
                        markerRes = R.drawable.ic_marker_roadside_parking_short_sel;
                    } else {
                        markerRes = R.drawable.ic_marker_roadside_parking_short;
                    }
                } else {
                    if (selected) {
                        markerRes = R.drawable.ic_marker_roadside_parking_enough_sel;
                    } else {
                        markerRes = R.drawable.ic_marker_roadside_parking_enough;
                    }
                }
            }
        }
        Bitmap bitmap = decodeBitmapSafely(res, markerRes);
        if (bitmap == null) {
            return null;
        }
        final Bitmap.Config config;
        // getConfig can return null for pixel formats outside the public Config enum, so ARGB_8888
        // is used then to give copy a concrete config.
        if (bitmap.getConfig() == null) {
            config = Bitmap.Config.ARGB_8888;
        } else {
            config = bitmap.getConfig();
        }
        // Bitmaps decoded from resources are immutable and a Canvas needs a mutable one, so the
        // text is drawn on this mutable copy. The local reference is replaced with the copy.
        bitmap = bitmap.copy(config, true);
        if (bitmap == null) {
            return null;
        }
        // Offline markers carry no number, so the copy is returned before any text work.
        if (!isOnline) {
            return bitmap;
        }
        // draw the number of free spaces onto the marker
        final Canvas canvas = new Canvas(bitmap);
        final TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        final int fontSize = DensityUtils.sp2px(res, selected ? 14f : 12f);
        final String text;
        // Counts above 99 are capped at the three-character label "99+" to keep the text short:
        // 150 draws "99+" and 42 draws "42".
        if (leftSpaces > 99) {
            text = "99+";
        } else {
            text = leftSpaces.toString();
        }
        tp.setColor(Color.WHITE);
        tp.setTextSize(fontSize);
        tp.setTypeface(Typeface.DEFAULT);
        final Rect bounds = new Rect();
        tp.getTextBounds(text, 0, text.length(), bounds);
        final float translateX;
        if (selected) {
            // The horizontal nudge is larger for the wider "99+" label and for the selected
            // marker, whose text is also bigger (14sp against 12sp).
            translateX = DensityUtils.dp2px(res, TextUtils.equals(text, "99+") ? 9.5f : 9f);
        } else {
            translateX = DensityUtils.dp2px(res, TextUtils.equals(text, "99+") ? 8.2f : 7f);
        }
        // Negative, so the text is lifted above the bitmap's vertical centre by 7dp when selected
        // and 6dp otherwise.
        final float translateY = -(selected ? DensityUtils.dp2px(res, 7f)
                : DensityUtils.dp2px(res, 6f));
        // Centres the measured text bounds in the bitmap, then applies both offsets. The y value
        // adds half the text height because drawText positions by baseline. For example, a
        // 60px-wide bitmap with 20px-wide text starts at x = 20 plus translateX.
        canvas.drawText(text, translateX + (bitmap.getWidth() - bounds.width()) / 2f,
                translateY + (bitmap.getHeight() + bounds.height()) / 2f, tp);
        return bitmap;
    }
}
