/*
 * Full-window dialog that shows a new version's name and update log and reports the user's choice
 * through a ConfirmDialog.ChooseResultCallback. The AppUpdateInfo must arrive in the arguments
 * under update_info, and isForce chooses between one forced-update button and a cancel/confirm
 * pair. Before reporting yes, both paths check that the system download manager is enabled. If it
 * is not, they swap the text and buttons for a prompt whose button restores the update view and
 * enables the download manager. For a forced update, onDismiss reports no when the user never
 * confirmed.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.cloud.api.bean.AppUpdateInfo;
import com.hikvision.common.resolver.DownloadManagerResolver;
import com.hikvision.park.xiangshan.R;

/**
 * 更新点击弹出的对话框
 */
public class AppUpdateDialog extends AppCompatDialogFragment {

    private AppUpdateInfo updateInfo;
    private ConfirmDialog.ChooseResultCallback chooseListener;
    private TextView titleTv;
    private TextView contentTv;
    private LinearLayout selectableBtnLayout;
    private Button enableDownloadManagerBtn;
    private Button forceUpdateBtn;

    /**
     * Set only on the forced path, just before dismissing, so that onDismiss can tell a confirmed
     * update from any other dismissal.
     */
    private boolean confirmed;

    public AppUpdateDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullWindowDialog);
    }

    public void setChooseListener(ConfirmDialog.ChooseResultCallback listener) {
        this.chooseListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            updateInfo = (AppUpdateInfo) args.getSerializable("update_info");
        }
        // Checked here so that every later view and listener can read updateInfo without null
        // checks; a missing argument fails the fragment at creation.
        if (updateInfo == null) {
            throw new RuntimeException("Update info is null!!!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_app_update, container, false);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleTv.setText(String.format(getString(R.string.found_new_version), updateInfo.getVersionName()));
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        contentTv.setText(updateInfo.getUpdateLog());
        enableDownloadManagerBtn = (Button) view.findViewById(R.id.enable_download_manager_state_btn);
        forceUpdateBtn = (Button) view.findViewById(R.id.force_update_btn);
        selectableBtnLayout = (LinearLayout) view.findViewById(R.id.selectable_btn_layout);
        Button negativeBtn = (Button) view.findViewById(R.id.negative_btn);
        Button positiveBtn = (Button) view.findViewById(R.id.positive_btn);
        // Only one button area is visible: the force button when isForce is 1, and the
        // cancel/confirm pair for any other value.
        forceUpdateBtn.setVisibility(updateInfo.getIsForce() == 1 ? View.VISIBLE : View.GONE);
        selectableBtnLayout.setVisibility(updateInfo.getIsForce() == 1 ? View.GONE : View.VISIBLE);
        if (updateInfo.getIsForce() == 1) {
            // 强制更新
            forceUpdateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DownloadManagerResolver.isDownloadManagerEnable(getContext())) {
                        // Set before dismiss so that the later onDismiss does not also report
                        // false.
                        confirmed = true;
                        if (chooseListener != null) chooseListener.getChooseResult(true);
                        dismiss();
                    } else {
                        titleTv.setText(R.string.tip);
                        contentTv.setText(R.string.download_manager_not_enable_tip);
                        forceUpdateBtn.setVisibility(View.GONE);
                        enableDownloadManagerBtn.setVisibility(View.VISIBLE);
                        // No result is reported here; the dialog stays on the prompt until the
                        // user enables the download manager and taps the force button again.
                        enableDownloadManagerBtn.setOnClickListener(enableDownloadManagerClickListener);
                    }
                }
            });
        } else {
            // Only the optional-update dialog is made non-cancelable, so it closes only through
            // its buttons. The forced dialog stays cancelable and relies on onDismiss to report
            // the refusal.
            setCancelable(false);
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseListener != null) chooseListener.getChooseResult(false);
                    dismiss();
                }
            });
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DownloadManagerResolver.isDownloadManagerEnable(getContext())) {
                        // confirmed is not set here, because onDismiss reports only on the forced
                        // path.
                        if (chooseListener != null) chooseListener.getChooseResult(true);
                        dismiss();
                    } else {
                        titleTv.setText(R.string.tip);
                        contentTv.setText(R.string.download_manager_not_enable_tip);
                        selectableBtnLayout.setVisibility(View.GONE);
                        enableDownloadManagerBtn.setVisibility(View.VISIBLE);
                        enableDownloadManagerBtn.setOnClickListener(enableDownloadManagerClickListener);
                    }
                }
            });
        }
        return view;
    }

    /**
     * As a field initializer, it already exists when onCreateView attaches it. It restores the
     * original title, log and buttons for the current isForce mode, then asks the resolver to
     * enable the download manager.
     */
    private View.OnClickListener enableDownloadManagerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            titleTv.setText(getString(R.string.found_new_version, updateInfo.getVersionName()));
            contentTv.setText(updateInfo.getUpdateLog());
            enableDownloadManagerBtn.setVisibility(View.GONE);
            if (updateInfo.getIsForce() == 1) {
                forceUpdateBtn.setVisibility(View.VISIBLE);
            } else {
                selectableBtnLayout.setVisibility(View.VISIBLE);
            }
            DownloadManagerResolver.enableDownloadManager(getContext());
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers a forced update closed by back press, outside touch or any other way than a
        // confirmed force click, so the caller always learns the refusal.
        if (updateInfo.getIsForce() == 1 && !confirmed) {
            if (chooseListener != null) chooseListener.getChooseResult(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
