/*
 * Shows a non-cancellable tip with a title, content and one button, all taken from the fragment
 * arguments under TIP_TITLE, TIP_CONTENT and BUTTON_TEXT. A missing title or button text falls
 * back to string resources. The button dismisses the dialog and then calls the close listener. The
 * dismiss listener is called from onDismiss, so it runs whenever the dialog is dismissed, not only
 * after the button.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.hikvision.park.xiangshan.R;

public class TipDialog extends AppCompatDialogFragment {

    /**
     * Argument keys; each missing or empty value falls back to a default in onCreateView.
     */
    public static final String TIP_TITLE = "tip_title";
    public static final String TIP_CONTENT = "tip_content";
    public static final String BUTTON_TEXT = "button_text";
    private String title;
    private String content;

    private OnDismissListener dismissListener;
    private OnCloseListener closeListener;
    private String buttonText;

    public TipDialog() {
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    public void setCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnDialogDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must not be null; a missing key gives null, which onCreateView handles.
        title = bundle.getString(TIP_TITLE);
        content = bundle.getString(TIP_CONTENT);
        buttonText = bundle.getString(BUTTON_TEXT);
        // Back presses and touches outside are ignored, so only the button or a dismiss call from
        // code closes the dialog.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View alertDialog = inflater.inflate(R.layout.dialog_tip, container, false);
        TextView titleView = (TextView) alertDialog.findViewById(R.id.title_tv);
        // A null or empty title shows the default tip text.
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.tip) : title);
        TextView contentView = (TextView) alertDialog.findViewById(R.id.content_tv);
        // Null content leaves the text view empty.
        contentView.setText(content);
        Button closeButton = (Button) alertDialog.findViewById(R.id.close_btn);
        closeButton.setText(TextUtils.isEmpty(buttonText) ? getString(R.string.close) : buttonText);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() is called before onClose, so the listener runs after the dismissal has
                // been requested.
                dismiss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        return alertDialog;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, including the button press and any dismiss() call made from
        // code.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    public interface OnDismissListener {

        void onDismissed();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
