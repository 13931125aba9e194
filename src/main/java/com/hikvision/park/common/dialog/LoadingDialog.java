/*
 * Shows a loading dialog with a title and an animated image. showLoadingWithRule writes the title,
 * position rule and layout into static fields and then shows a new dialog; onCreate reads those
 * statics to build the view. Because the statics are shared, they hold whatever the most recent
 * showLoading call set. Only top or bottom alignment moves the content, and the animation starts
 * once the window gains or loses focus.
 */
package com.hikvision.park.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.park.xiangshan.R;

/**
 * loading 动画
 */
public class LoadingDialog extends Dialog {

    /**
     * Title text read by onCreate; it is static, so all instances see the latest value.
     */
    private static String message;
    /**
     * progress_anim_dialog.xml使用RelativeLayout布局，这里设置它的位置
     */
    private static int layoutRule = RelativeLayout.CENTER_IN_PARENT;

    /**
     * 记录progress_anim_dialog.xml中的layout
     */
    private static int layoutRes;

    private TextView titleView;

    private Context context;

    /**
     * 显示loading
     */
    public static LoadingDialog showLoading(Context context, CharSequence title, boolean cancelable) {
        // Uses centred placement, which applyLayoutRule leaves to the XML layout.
        return showLoadingWithRule(context, title, cancelable, RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * 有定位的显示loading
     */
    public static LoadingDialog showLoadingWithRule(Context context, CharSequence title, boolean cancelable, int layoutRule) {
        LoadingDialog dialog = new LoadingDialog(context);
        // title must not be null, because toString() is called on it.
        message = title.toString();
        LoadingDialog.layoutRule = layoutRule;
        layoutRes = R.layout.progress_anim_dialog;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // The statics are set before show() because show() triggers onCreate, which reads them.
        dialog.show();
        return dialog;
    }

    public LoadingDialog(Context context) {
        this(context, R.style.LoadingDialog);
        // context is stored in both constructors, and onWindowFocusChanged loads the animation
        // with it.
        this.context = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * For top or bottom alignment, loading_rl gets new wrap-content params with that alignment and
     * horizontal centring. Any other rule keeps the placement from the layout file. The -1 passed
     * to addRule is RelativeLayout.TRUE.
     */
    private void applyLayoutRule() {
        if (layoutRule == RelativeLayout.ALIGN_PARENT_TOP || layoutRule == RelativeLayout.ALIGN_PARENT_BOTTOM) {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.loading_rl);
            if (layout != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(layoutRule);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                layout.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before findViewById, or loading_title is not found.
        setContentView(layoutRes);
        titleView = (TextView) findViewById(R.id.loading_title);
        titleView.setText(message);
        applyLayoutRule();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ImageView mImageView = (ImageView) findViewById(R.id.anim_carrier);
        // Runs on every focus change, so the animation is restarted each time focus is gained or
        // lost.
        mImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));
    }

    @Override
    public void setTitle(CharSequence title) {
        // This only works after onCreate has set titleView; before that, titleView is null.
        titleView.setText(title);
    }

}
