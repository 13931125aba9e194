/*
 * A notice dialog fragment that shows a title and a body read from its arguments and cannot be
 * closed by the back key or an outside tap. The body is inserted into the
 * R.string.paragraph_indent_format string, and the close button dismisses the dialog. Every
 * dismissal, whatever its cause, is passed on to an optional NoticeDismissListener from onDismiss.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.hikvision.park.xiangshan.R;

public class NoticeDialog extends AppCompatDialogFragment {
    private String title;
    private String content;
    private NoticeDismissListener dismissListener;

    public interface NoticeDismissListener {
        void onDismissed();
    }

    public NoticeDialog() {
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    public void setDismissListener(NoticeDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments Bundle must be attached before the dialog is shown; a missing key leaves
        // the title or content null.
        Bundle bundle = getArguments();
        title = bundle.getString("notice_title");
        content = bundle.getString("notice_content");
        // With cancel disabled, back presses and outside touches do nothing, so the close button
        // is the user's only way out.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notice, container, false);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleTv.setText(title);
        TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
        // The content goes through a format string rather than straight into the TextView, so the
        // layout text gets the paragraph formatting.
        contentTv.setText(getString(R.string.paragraph_indent_format, content));
        Button closeBtn = (Button) view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is called after super.onDismiss and on every dismissal path, not only when
        // the close button is pressed.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

}
