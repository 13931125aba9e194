/*
 * Full-window prompt that shows a parking duration and fee and asks the user to confirm or close,
 * reporting the answer through ChoiceListener. A 30-second CountDownTimer starts in onCreate and
 * writes the remaining seconds into count_down_tv each second while the fragment is added. When it
 * runs out, it dismisses the dialog without calling the listener. onDismiss cancels the timer, so
 * closing by either button stops further ticks.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.xiangshan.R;

public class BillChangePromptDialog extends AppCompatDialogFragment {

    private TextView countDownTv;
    private PromptCountDown countDownTimer;

    private String parkTotalTime;
    private int parkFee;
    private ChoiceListener listener;

    public BillChangePromptDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullWindowDialog);
    }

    public void setChoiceListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set: park_total_time is shown as given, and park_fee is passed through
        // AmountUtils.fen2yuan with the rmb_sign string in front.
        Bundle argus = getArguments();
        parkTotalTime = argus.getString("park_total_time");
        parkFee = argus.getInt("park_fee");
        // Counting starts from fragment creation, not from when the dialog becomes visible.
        countDownTimer = new PromptCountDown(30 * 1000, 1000);
        countDownTimer.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bill_change_prompt, container, false);
        ((TextView) view.findViewById(R.id.duration_tv)).setText(parkTotalTime);
        ((TextView) view.findViewById(R.id.fee_tv)).setText(getString(R.string.rmb_sign) + AmountUtils.fen2yuan(Integer.valueOf(parkFee)));
        countDownTv = (TextView) view.findViewById(R.id.count_down_tv);
        Button closeBtn = (Button) view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onChoose(false);
                dismiss();
            }
        });
        Button confirmBtn = (Button) view.findViewById(R.id.confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onChoose(true);
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class PromptCountDown extends CountDownTimer {

        public PromptCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Uses the state-loss variant because the timer can fire after the host has saved its
            // state, when a plain dismiss would throw.
            dismissAllowingStateLoss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isAdded()) {
                // Integer division drops the remainder, e.g. 29,400 ms left shows 29.
                countDownTv.setText(getString(R.string.second_count_down_format, millisUntilFinished / 1000));
            }
        }
    }

    public interface ChoiceListener {
        /**
         * Receives true for the confirm button and false for the close button; a timeout calls
         * neither.
         */
        void onChoose(boolean confirm);
    }
}
