/*
 * Dialog that the user can't cancel, showing a prompt text and closing itself three seconds after
 * construction. onCreate copies mPromptText into the view once, so setText must be called before
 * the dialog is first shown.
 */
package com.hikvision.park.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.hikvision.park.xiangshan.R;

/**
 * success dialog
 * 
 *
 */
public class SuccessDialog extends Dialog {

    private TextView mPromptTV;
    private String mPromptText;
    private final Handler mHandler;

    public SuccessDialog(Context context) {
        super(context, R.style.BlankDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mHandler = new Handler();
        // The 3000 ms timer starts in the constructor, not in show, so any delay before show
        // shortens the time it stays visible.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SuccessDialog.this.dismiss();
            }
        }, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_success);
        mPromptTV = (TextView) findViewById(R.id.prompt_tv);
        mPromptTV.setText(mPromptText);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending dismiss when the window detaches, so it doesn't fire after the
        // dialog is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setText(String text) {
        mPromptText = text;
    }

    public void setText(int resId){
        mPromptText = getContext().getResources().getString(resId);
    }
}
