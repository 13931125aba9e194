/*
 * Lets the user move the account to a new phone number, confirmed by an SMS verification code.
 * Text watchers enable the get-code button only for a valid number and the submit button only for
 * a valid number plus a non-empty code. The presenter validates, calls `showCountDown` and the
 * other callbacks, and sends the requests. An inner `CountDownTimer` relabels the get-code button
 * each second for 60 seconds, then restores it. The timer is cancelled when the fragment detaches.
 */
package com.hikvision.park.setting.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

/**
 * 描述：手机号码修改Fragment
 *
 */
public class PhoneNumChangeFragment extends BaseMvpFragment
        implements PhoneNumChangeContract.PhoneNumChangeView {

    private ClearEditText phoneNumEt;
    private ClearEditText verificationCodeEt;
    private Button verificationGetButton;
    private Button submitButton;

    /**
     * Stays null until the first `showCountDown`, and is replaced by a new timer on each later
     * call.
     */
    private VerificationCountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_phone_num, container, false);
        TextView currPhoneNumTv = (TextView) view.findViewById(R.id.curr_phone_num_tv);
        // Fills the current number, read from `accountManager`, into the `R.string.curr_phone_num`
        // format string.
        currPhoneNumTv.setText(String.format(getString(R.string.curr_phone_num), accountManager.getPhone()));
        phoneNumEt = (ClearEditText) view.findViewById(R.id.phone_num_et);
        phoneNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone number affects both buttons, so both are refreshed on each edit.
                refreshGetCodeButton();
                updateSubmitState();
            }
        });
        verificationCodeEt = (ClearEditText) view.findViewById(R.id.verification_code_et);
        verificationCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        verificationGetButton = (Button) view.findViewById(R.id.verification_get_btn);
        verificationGetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PhoneNumChangePresenter) presenter).getVerificationCode(phoneNumEt.getText().toString());
            }
        });
        submitButton = (Button) view.findViewById(R.id.submit_modification_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PhoneNumChangePresenter) presenter).changePhoneNum(phoneNumEt.getText().toString(),
                        verificationCodeEt.getText().toString());
            }
        });
        return view;
    }

    /**
     * While a countdown is running, typing must not re-enable the button or replace its countdown
     * label. The timer's `onFinish` restores the button instead.
     */
    private void refreshGetCodeButton() {
        if (countDownTimer != null && countDownTimer.isRunning()) {
            return;
        }
        updateGetCodeButton(InspectionUtils.isPhoneNum(phoneNumEt.getText().toString()),
                getString(R.string.get_verification_code));
    }

    /**
     * Keeps the enabled state, label and colour in step. For example, `enable = false` pairs with
     * `R.color.gray_dis`.
     */
    private void updateGetCodeButton(boolean enable, String text) {
        verificationGetButton.setEnabled(enable);
        verificationGetButton.setText(text);
        verificationGetButton.setTextColor(getResources().getColor(enable
                ? R.color.colorAccent : R.color.gray_dis));
    }

    /**
     * The code is checked only for being non-empty. Its format is left to the server.
     */
    private void updateSubmitState() {
        submitButton.setEnabled(!TextUtils.isEmpty(verificationCodeEt.getText().toString())
                && InspectionUtils.isPhoneNum(phoneNumEt.getText().toString()));
    }

    @Override
    public void showInputPhoneNumError() {
        ToastUtils.showShortToast(getActivity(), R.string.input_correct_phone_num, false);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void onVerificationCodeSent() {
        ToastUtils.showShortToast(getActivity(), R.string.verification_code_send_success, true);
    }

    @Override
    public void showCountDown() {
        // Shows the full 60 right away, so the label is set before the timer's first tick.
        updateGetCodeButton(false, getString(R.string.retry_in_some_time, 60));
        // Runs for 60,000 ms with ticks every 1,000 ms, matching the 60 shown above.
        countDownTimer = new VerificationCountDownTimer(60000L, 1000L);
        countDownTimer.start();
    }

    @Override
    public void onPhoneNumChangeSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.phone_num_change_success, true);
        // Pops back to the account screen. That screen rebuilds its view and reads the phone
        // number again.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    public PhoneNumChangePresenter createPresenter() {
        // The hosting activity is passed as the presenter's context.
        return new PhoneNumChangePresenter(getActivity());
    }

    public BasePresenter providePresenter() {
        // Both click handlers cast `presenter` to `PhoneNumChangePresenter`, and that cast depends
        // on this method returning that type.
        return createPresenter();
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before the change request, so here it opens a loading dialog.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.change_phone_num));
        // The title is set in `onResume` so that it is restored after any return to this screen.
        super.onResume();
    }

    @Override
    public void onDetach() {
        // 取消定时器
        if (countDownTimer != null) {
            // Cancelling stops further `onTick` and `onFinish` calls, which would otherwise touch
            // the button and resources after the fragment detaches.
            countDownTimer.cancel();
        }
        super.onDetach();
    }

    /**
     * A non-static inner class, so its callbacks can reach the fragment's buttons, fields and
     * resources.
     */
    class VerificationCountDownTimer extends CountDownTimer {

        /**
         * Becomes true on the first `onTick` and false in `onFinish`. `cancel()` does not reset
         * it.
         */
        private boolean running = false;

        public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            running = true;
            verificationGetButton.setEnabled(false);
            // Whole seconds left, truncated by integer division. For example, 42,500 ms gives 42.
            verificationGetButton.setText(String.format(getString(R.string.retry_in_some_time)
                    , millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            running = false;
            // The phone field may have changed during the countdown, so its validity is checked
            // again before the button is re-enabled.
            updateGetCodeButton(InspectionUtils.isPhoneNum(phoneNumEt.getText().toString()),
                    getString(R.string.get_verification_code));
        }
    }
}
