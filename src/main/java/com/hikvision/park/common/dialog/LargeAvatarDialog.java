/*
 * Shows one image in a full-screen dialog that closes on back press or a touch outside. Call
 * setImageUrl before show(), because show() builds the content view and loads the image each time
 * it runs; a URL set later only appears on the next show().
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
 * 显示大图dialog
 */
public class LargeAvatarDialog extends Dialog {

    /**
     * Passed to the image view unchanged on every show(); it stays null until setImageUrl is
     * called.
     */
    private String imageUrl;

    public LargeAvatarDialog(Context context) {
        super(context, R.style.BlackFullWinDialog);
    }


    public void setImageUrl(String url) {
        imageUrl = url;
    }

    @Override
    public void show() {
        // super.show() runs first so the window exists before setContentView replaces its content.
        super.show();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_display_large_avatar, null);
        // The content is sized to the full width and height of the default display, in pixels.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setContentView(view, layoutParams);

        // 显示图片
        SimpleDraweeView mImageView = (SimpleDraweeView) findViewById(R.id.pic_large_simple_dv);
        mImageView.setImageURI(imageUrl);

        // 点击外部区域可关闭
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
}
