/*
 * Shows a centered toast with a custom layout whose text has an icon above it. The text comes from
 * a string or a string resource, and the duration is short or long. All four public methods funnel
 * into showToast, which shares one static Toast, so each new message cancels the one still on
 * screen.
 */
package com.hikvision.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.common.R;

public class ToastUtils {
    /**
     * Holds the last toast shown so that it can be cancelled before the next one appears.
     */
    private static Toast toast;

    public static void showShortToast(Context context, int resId, boolean isFixSize) {
        showToast(context, context.getResources().getString(resId), Toast.LENGTH_SHORT, isFixSize);
    }

    public static void showShortToast(Context context, String text, boolean isFixSize) {
        showToast(context, text, Toast.LENGTH_SHORT, isFixSize);
    }

    public static void showLongToast(Context context, int resId, boolean isFixSize) {
        showToast(context, context.getResources().getString(resId), Toast.LENGTH_LONG, isFixSize);
    }

    public static void showLongToast(Context context, String text, boolean isFixSize) {
        showToast(context, text, Toast.LENGTH_LONG, isFixSize);
    }

    private static void showToast(Context context, String text, int duration, boolean isFixSize) {
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the Toast itself hosts the view through setView.
        View inflate = layoutInflater.inflate(R.layout.custom_toast, null);
        TextView tv = (TextView) inflate.findViewById(R.id.toast_tv);
        tv.setText(text);
        // isFixSize only picks the icon placed above the text: the positive drawable when true,
        // the negative one when false.
        tv.setCompoundDrawablesWithIntrinsicBounds(0,isFixSize ? R.drawable.icon_toast_positive : R.drawable.icon_toast_negative, 0,0);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(inflate);
        toast.setDuration(duration);
        toast.show();
    }
}
