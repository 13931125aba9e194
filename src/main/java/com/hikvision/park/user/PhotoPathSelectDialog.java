/*
 * Bottom dialog that lets the user pick a photo source and reports the choice through a listener.
 * The view is built in onCreateView, where all three buttons dismiss the dialog, and the photo and
 * gallery buttons first send 1 or 2 to the listener when one is set. The floating board slides up
 * from below its own height when the dialog resumes while the board is not yet shown.
 */
package com.hikvision.park.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.hikvision.park.xiangshan.R;

public class PhotoPathSelectDialog extends AppCompatDialogFragment {

    public interface PathSelectListener {

        /**
         * 图片选择事件
         *
         * @param type 图片来源类型，1 为拍照，2 为相册
         */
        void onPathSelected(int type);
    }

    /**
     * 浮动面板
     */
    private RelativeLayout floatBoardLayout;
    /**
     * 上滑动画
     */
    private TranslateAnimation slideAnimation;
    /**
     * 图片来源选择监听器
     */
    private PathSelectListener listener;

    public PhotoPathSelectDialog() {
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the full window theme changes how the
        // dialog looks.
        setStyle(0, R.style.FullWindowDialog);
    }

    private void initSlideAnimation() {
        // Y moves from one full board height below its place (1, relative to self) to its place
        // (0) while X stays fixed, so the board slides straight up over 500 ms.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideAnimation.setDuration(500);
    }

    /**
     * With no listener set, the photo and gallery buttons only dismiss the dialog.
     */
    public void setPathSelectListener(PathSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_photo_path_select, container, false);
        // Kept in a field because onResume animates and shows this board.
        floatBoardLayout = (RelativeLayout) view.findViewById(R.id.float_board_layout);
        Button takePhotoBtn = (Button) view.findViewById(R.id.take_photo_btn);
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 1：拍照
                    listener.onPathSelected(1);
                }
                dismiss();
            }
        });
        Button galleryBtn = (Button) view.findViewById(R.id.gallery_btn);
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 2：相册
                    listener.onPathSelected(2);
                }
                dismiss();
            }
        });
        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // initialize the slide animation of float board
        initSlideAnimation();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        // Runs only while the board is not shown, so resuming with the board already visible does
        // not replay the slide.
        if (!floatBoardLayout.isShown()) {
            floatBoardLayout.startAnimation(slideAnimation);
            floatBoardLayout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }
}
