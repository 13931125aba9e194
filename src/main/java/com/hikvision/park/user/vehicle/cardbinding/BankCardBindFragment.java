/*
 * Second step of binding a bank card to a vehicle plate. The activity intent must carry plate_no
 * and the fragment arguments a card_info BankCard, or onCreate throws. The screen shows the card,
 * then collects the bank-reserved phone and a verification code; the send-code button is enabled
 * only for a valid phone number and is locked during a 60-second countdown. The presenter calls
 * back through the BindView methods for loading, errors, the countdown and success.
 */
package com.hikvision.park.user.vehicle.cardbinding;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.api.bean.BankCard;
import com.hikvision.common.util.BankCardUtils;
import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.dialog.SuccessDialog;
import com.hikvision.park.xiangshan.R;

public class BankCardBindFragment extends BaseMvpFragment implements BankCardBindContract.BindView {

    /**
     * Read from the hosting Activity's intent; an empty value stops creation with an exception.
     */
    String plateNo;

    /**
     * Defaults to 0 when the intent has no plate_color extra.
     */
    int plateColor;

    BankCard bankCard;

    /**
     * phone and verificationCode are package-visible fields that the two refresh methods read to
     * decide button states.
     */
    String phone;

    String verificationCode;

    private Button confirmButton;

    private TextView verificationCodeButton;

    private VerificationCodeTimer countDownTimer;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public BankCardBindPresenter newPresenter() {
        return new BankCardBindPresenter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        plateNo = intent.getStringExtra("plate_no");
        plateColor = intent.getIntExtra("plate_color", 0);
        if (TextUtils.isEmpty(plateNo)) {
            throw new RuntimeException("Plate number is empty");
        }
        Bundle args = getArguments();
        if (args != null) {
            bankCard = (BankCard) args.getSerializable("card_info");
        }

        if (bankCard == null) {
            throw new RuntimeException("Bank card info is null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bank_card_bind, container, false);
        ((TextView) root.findViewById(R.id.card_bank_name_tv)).setText(bankCard.getCardBank());
        ((TextView) root.findViewById(R.id.card_type_tv)).setText(bankCard.getCardType());
        ((TextView) root.findViewById(R.id.card_number_tv))
                .setText(BankCardUtils.getSpacingModeCardNum(bankCard.getCardNum()));
        ((TextView) root.findViewById(R.id.card_user_name_tv)).setText(bankCard.getUserName());
        // The unbind button in the shared card layout does not apply while a card is still being
        // bound.
        root.findViewById(R.id.unbind_img_btn).setVisibility(View.GONE);

        ((ClearEditText) root.findViewById(R.id.input_bank_reserved_phone_et))
                .addTextChangedListener(new PhoneTextWatcher(this));

        ((ClearEditText) root.findViewById(R.id.input_verification_code_et))
                .addTextChangedListener(new VerificationCodeTextWatcher(this));

        verificationCodeButton = (TextView) root.findViewById(R.id.verification_code_tv_btn);
        verificationCodeButton.setOnClickListener(new SendCodeClickListener(this));

        confirmButton = (Button) root.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        return root;
    }

    /**
     * refresh send message button status
     */
    final void refreshSendCodeButton() {
        // While a countdown is running the button keeps its disabled countdown text; otherwise it
        // is enabled only when phone passes the phone-number check.
        if (countDownTimer == null || !countDownTimer.isRunning()) {
            setSendCodeButton(InspectionUtils.isPhoneNum(phone), getString(R.string.get_verification_code));
        }
    }

    private void setSendCodeButton(boolean enable, String text) {
        verificationCodeButton.setEnabled(enable);
        verificationCodeButton.setText(text);
        verificationCodeButton.setTextColor(getResources()
                .getColor(enable ? R.color.colorAccent : R.color.gray_dis));
    }

    /**
     * refresh confirm button status
     */
    final void refreshConfirmButton() {
        // Confirm requires only that both fields are non-empty; the phone format is checked only
        // for the send-code button.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(verificationCode)) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        // The title is set before super.onResume so it is in place when the base class resumes.
        setToolBarTitle(getString(R.string.bind_bank_card));
        super.onResume();
    }

    @Override
    public void onDetach() {
        // Release the resource
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetach();
    }


    @Override
    public void showInvalidPhoneError() {
        ToastUtils.showShortToast(getActivity(), R.string.input_correct_phone_num, false);
    }

    @Override
    public void startCountDown() {
        // start count down
        int totalRetryInSeconds = 60;
        // The button is disabled and shows the full 60 seconds straight away, before the timer's
        // first tick.
        setSendCodeButton(false, getString(R.string.retry_in_some_time, totalRetryInSeconds));

        // 60 * 1000 = 60000 ms total with a 1000 ms tick interval, so the label counts down about
        // once per second.
        countDownTimer = new VerificationCodeTimer(totalRetryInSeconds * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public void showCodeSentSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.verification_code_send_success, true);
    }

    @Override
    public void showBindSuccess() {
        SuccessDialog successDialog = new SuccessDialog(mActivity);
        successDialog.setText(R.string.congratulation_for_bank_card_bind_success);
        successDialog.setOnDismissListener(new BindSuccessDismissListener(this));
        successDialog.show();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("", true);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showServerOrNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkNotConnected() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void showApiError(final String code) {
        // The API error code itself is shown as the toast text.
        ToastUtils.showShortToast(getActivity(), code, false);
    }

    /**
     * Counts down the resend delay on the send-code button and records whether a countdown is in
     * progress for refreshSendCodeButton.
     */
    class VerificationCodeTimer extends CountDownTimer {

        private boolean running = false;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VerificationCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears the running flag and re-enables the button, whatever phone number is
            // currently entered.
            running = false;
            setSendCodeButton(true, getString(R.string.get_verification_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example 42500 ms remaining shows 42, since integer division drops the fraction.
            verificationCodeButton
                    .setText(String.format(getString(R.string.retry_in_some_time), millisUntilFinished / 1000));
            // running turns true only on a tick, so before the first tick isRunning still returns
            // false.
            running = true;
        }

        public boolean isRunning() {
            return running;
        }
    }

}
