/*
 * A two-button confirmation dialog fragment that reports the user's yes or no choice to an
 * optional callback. The caller sets the message, the optional button labels and the callback
 * before the view is built, and onCreateView copies them onto the layout. Values set after
 * onCreateView has run are not shown, because they are only read there. Either button reports its
 * result to the callback, false for negative and true for positive, and then dismisses the dialog.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.hikvision.park.xiangshan.R;

public class ConfirmDialog extends AppCompatDialogFragment {
    private TextView contentView;
    private String content;
    private String negativeText;
    private String positiveText;
    private ChooseResultCallback chooseListener;

    public interface ChooseResultCallback {
        void getChooseResult(boolean result);
    }

    public ConfirmDialog() {
        // The full-window style is applied in the constructor so that it is already in effect when
        // the fragment creates its dialog.
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    public void setChooseListener(ChooseResultCallback chooseListener) {
        this.chooseListener = chooseListener;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A label that is empty when onCreateView runs is skipped, so that button keeps the text from
     * the layout.
     */
    public void setButtonTexts(@NonNull String negativeText, @NonNull String positiveText) {
        this.negativeText = negativeText;
        this.positiveText = positiveText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_confirm, container, false);
        contentView = (TextView) view.findViewById(R.id.content_tv);
        contentView.setText(content);

        Button negativeBtn = (Button) view.findViewById(R.id.negative_btn);
        // A null or empty negativeText leaves the layout's own label in place.
        if (!TextUtils.isEmpty(negativeText)) {
            negativeBtn.setText(negativeText);
        }
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; without one the button only dismisses.
                if (chooseListener != null) {
                    // The callback runs before dismiss, so it still sees the dialog attached.
                    chooseListener.getChooseResult(false);
                }
                dismiss();
            }
        });

        Button positiveBtn = (Button) view.findViewById(R.id.positive_btn);
        if (!TextUtils.isEmpty(positiveText)) {
            positiveBtn.setText(positiveText);
        }
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseListener != null) {
                    // The positive choice is reported as true, the mirror of the negative button.
                    chooseListener.getChooseResult(true);
                }
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
