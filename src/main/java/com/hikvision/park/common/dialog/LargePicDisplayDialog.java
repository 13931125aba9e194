/*
 * Full-screen dialog that shows one picture, loaded from a URI string into a SimpleDraweeView. The
 * caller sets the URI with setPicUriString before show(), because show() reads it while building
 * the content. A touch outside the picture or the back key closes it.
 */
package com.hikvision.park.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.park.xiangshan.R;

/**
 * 查看头像大图dialog
 * 
 *
 */
public class LargePicDisplayDialog extends Dialog {

    private String mPicUriString;

    public LargePicDisplayDialog(Context context) {
        super(context, R.style.BlackFullWinDialog);
    }

    /**
     * 设置图片Uri
     * 
     * @param uriString
     *            uri
     */
    public void setPicUriString(String uriString) {
        mPicUriString = uriString;
    }

    @Override
    public void show() {
        super.show();
        // The layout is inflated after super.show(), so each call to show builds fresh content and
        // replaces the old content.
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_display_large_avatar, null);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The content is sized to the full width and height of the default display, in pixels.
        int width = display.getWidth();
        int height = display.getHeight();

        setContentView(rootView, new ViewGroup.LayoutParams(width, height));
        SimpleDraweeView simpleDv = (SimpleDraweeView) findViewById(
                R.id.pic_large_simple_dv);
        simpleDv.setImageURI(mPicUriString);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
}
