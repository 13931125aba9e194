/*
 * Full-window prompt shown before cancelling a booking. It states the deposit to be refunded, the
 * elapsed duration and the fee to be deducted, and reports the user's answer through
 * CancelChoiceListener. The duration is the difference of two millisecond timestamp strings from
 * the arguments, converted to seconds for TimeTransUtils. A 30-second CountDownTimer started in
 * onCreate shows the remaining seconds and, when it runs out, dismisses without calling the
 * listener; onDismiss cancels the timer.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.park.xiangshan.R;

public class BookOrderCancelPreviewDialog extends AppCompatDialogFragment {

    private TextView countDownTv;
    private CancelCountDown countDownTimer;

    private long durationMillis;
    private int refundableDeposit;
    private int deductFee;
    private CancelChoiceListener listener;

    public BookOrderCancelPreviewDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullWindowDialog);
    }

    public void setListener(CancelChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argus = getArguments();
        String startTime = argus.getString("start_time");
        String cancelTime = argus.getString("cancel_time");
        try {
            // Both strings must parse as longs. If either fails (null included), the error is
            // logged, durationMillis keeps its initial 0, and 0 seconds is passed on.
            durationMillis = Long.valueOf(cancelTime) - Long.valueOf(startTime);
        } catch (NumberFormatException e) {
            PLog.e(e);
        }
        // Any partial minute adds a whole minute on top: 90,000 ms leaves 30,000 over and becomes
        // 150,000 ms. An exact multiple, or a negative difference whose remainder is not positive,
        // is left as is.
        if (durationMillis % DateUtils.MINUTE_IN_MILLIS > 0) {
            durationMillis += DateUtils.MINUTE_IN_MILLIS;
        }
        refundableDeposit = argus.getInt("refundable_deposit");
        deductFee = argus.getInt("deduct_fee");
        countDownTimer = new CancelCountDown(30 * 1000, 1000);
        countDownTimer.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Below, the cast applies before the division, so durationMillis is narrowed to int and
        // then divided by 1000; 150,000 ms gives 150 seconds.
        View view = inflater.inflate(R.layout.dialog_book_order_cancel_preview, container, false);
        ((TextView) view.findViewById(R.id.confirm_to_cancel_tv)).setText(getString(R.string.confirm_to_cancel_book_format,
                AmountUtils.fen2yuan(Long.valueOf(refundableDeposit))));
        ((TextView) view.findViewById(R.id.refund_description_tv)).setText(getString(R.string.refund_description_format,
                TimeTransUtils.transSecondsToHm(getResources(), (int) durationMillis / 1000),
                AmountUtils.fen2yuan(Long.valueOf(deductFee))));
        countDownTv = (TextView) view.findViewById(R.id.count_down_tv);
        Button negativeBtn = (Button) view.findViewById(R.id.negative_btn);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChoose(false);
                }
                dismiss();
            }
        });
        Button positiveBtn = (Button) view.findViewById(R.id.positive_btn);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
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

    class CancelCountDown extends CountDownTimer {

        public CancelCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // State-loss variant, since the timer may end after the host has saved its state, when
            // a plain dismiss would throw.
            dismissAllowingStateLoss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isAdded()) {
                // Shows whole seconds left, e.g. 12,800 ms shows 12.
                countDownTv.setText(getString(R.string.second_count_down_format, millisUntilFinished / 1000));
            }
        }
    }

    public interface CancelChoiceListener {
        /**
         * Receives true for the positive button and false for the negative one; the timeout calls
         * neither.
         */
        void onChoose(boolean confirm);
    }
}
