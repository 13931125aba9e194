/*
 * Modal loading dialog with a title and an animated image, meant to be opened through the static
 * show methods. Those methods store the title, gravity and layout id in static fields, which
 * onCreate then reads. Because the fields are static, every instance shares them and the most
 * recent show call wins. The box is centered by default; top or bottom gravity moves it to that
 * edge and centers it horizontally. The animation is reloaded and restarted on each window focus
 * change.
 */
package com.hikvision.park.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.park.xiangshan.R;

public class LoadingAnimDialog extends Dialog {

    /**
     * Static fields are filled by the static show methods and read in onCreate.
     */
    private static String mTitle;

    private static int mGravity = RelativeLayout.CENTER_IN_PARENT;

    private static int mLayoutId;

    /**显示动画标题的TextView*/
    private TextView mAnimTitleView;

    private Context mContext;

    public LoadingAnimDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public LoadingAnimDialog(Context context) {
        this(context, R.style.LoadingDialog);
        // Both constructors set mContext, which onWindowFocusChanged uses to load the
        // animation.
        mContext = context;
    }

    public static LoadingAnimDialog show(Context context,
            CharSequence title) {
        return show(context, title, false);
    }

    public static LoadingAnimDialog show(Context context,
            CharSequence title, boolean cancelable) {
        return show(context, title, cancelable,RelativeLayout.CENTER_IN_PARENT);
    }

    public static LoadingAnimDialog show(Context context, CharSequence title,
            boolean cancelable,int gravity) {
        LoadingAnimDialog dialog = new LoadingAnimDialog(context);
        // The fields must be set before dialog.show(), because onCreate runs during the first show
        // and reads them; a null title throws here at toString().
        mTitle = title.toString();
        mGravity = gravity;
        mLayoutId = R.layout.progress_anim_dialog;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come first, since findViewById and setLayoutParams need the inflated
        // layout.
        setContentView(mLayoutId);
        mAnimTitleView = (TextView) findViewById(R.id.loading_title);
        mAnimTitleView.setText(mTitle);
        setLayoutParams();
        super.onCreate(savedInstanceState);
    }

    // 顶部或底部对齐时，调整加载框位置并水平居中
    private void setLayoutParams(){
        // Any other gravity, including the default CENTER_IN_PARENT, keeps the layout's own
        // positioning.
        if(mGravity == RelativeLayout.ALIGN_PARENT_TOP || mGravity == RelativeLayout.ALIGN_PARENT_BOTTOM) {
            RelativeLayout box = (RelativeLayout) findViewById(R.id.loading_rl);
            if (box != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams
                                .WRAP_CONTENT);
                params.addRule(mGravity);
                // -1 is RelativeLayout.TRUE, which turns the horizontal centering rule on.
                params.addRule(RelativeLayout
                        .CENTER_HORIZONTAL, -1);
                box.setLayoutParams(params);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Works only after onCreate has set mAnimTitleView.
        mAnimTitleView.setText(title);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The animation is started again on every focus change, whether focus is gained or lost.
        ImageView av = (ImageView) findViewById(R.id.anim_carrier);
        Animation an = AnimationUtils.loadAnimation(
                mContext, R.anim.animation);
        av.startAnimation(an);
    }

}
