/*
 * Resets a password in two ViewPager pages that share one primary button. Page 0 takes a phone
 * number and a verification code; page 1 takes the new password twice. primaryButtonClick calls
 * the presenter's login method on page 0 and its register method on page 1. The presenter moves
 * the view to page 1 through showResetPage. Text watchers keep the primary and verification
 * buttons enabled only for acceptable input. A 60-second timer, started by startCountDown and
 * cancelled in onDestroy, locks the code button between requests.
 */
package com.hikvision.park.loginregister;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.hikvision.common.base.ViewPageAdapter;
import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.List;

public class RetrievePasswordActivity extends BaseMvpActivity implements RetrievePasswordContract.RetrievePasswordView {

    private ViewPager viewPager;

    private Button verificationGetButton;

    private ClearEditText phoneNumEdit;

    private ClearEditText verificationCodeEdit;

    private ClearEditText firstPasswordEdit;

    private ClearEditText secondPasswordEdit;

    private Button primaryButton;

    /**
     * Null until startCountDown first runs. updateVerificationButton checks it to avoid clobbering
     * the countdown, and onDestroy cancels it.
     */
    private RetrievePasswordCountDownTimer countDownTimer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_retrieve_password);
        setToolbarTitle(getString(R.string.reset_password));
        viewPager=findViewById(R.id.viewpager);
        // The order in which pages are added fixes their indices: verification is 0 and reset is
        // 1. updatePrimaryButton and primaryButtonClick both branch on these indices.
        List<View> list = new ArrayList<>();
        View verifyView = LayoutInflater.from(getApplicationContext()).
                inflate(R.layout.include_retrieve_password_verification_layout, null);
        list.add(verifyView);
        View resetView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.include_retrieve_password_reset_layout, null);
        list.add(resetView);
        ViewPageAdapter adapter = new ViewPageAdapter(list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Entering the reset page relabels the button and disables it until both password
                // fields have text. Returning to page 0 changes nothing here.
                if (position == 1) {
                    primaryButton.setText(R.string.done);
                    primaryButton.setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        verificationGetButton = verifyView.findViewById(R.id.verification_get_btn);
        // Requests a code for the typed number through the presenter, which is expected to call
        // showInvalidPhoneTip or startCountDown.
        verificationGetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RegisterPresenter) presenter).getVerificationCode(phoneNumEdit.getText().toString());
            }
        });
        phoneNumEdit = verifyView.findViewById(R.id.phone_num_et);
        phoneNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone number gates both the code button and page 0's primary button.
                updateVerificationButton();
                updatePrimaryButton();
            }

        });
        verificationCodeEdit = verifyView.findViewById(R.id.verification_code_et);
        verificationCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePrimaryButton();
            }

        });
        // Both password fields re-check the primary button, which on page 1 needs both to be
        // non-empty.
        firstPasswordEdit = resetView.findViewById(R.id.first_password_et);
        firstPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePrimaryButton();
            }

        });
        secondPasswordEdit = resetView.findViewById(R.id.second_password_et);
        secondPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePrimaryButton();
            }

        });
        primaryButton=findViewById(R.id.primary_btn);
        primaryButton.setTag(0);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(RetrievePasswordActivity.this, msg, false);
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onPreInit() {

    }

    @Override
    protected void onPostInit() {

    }

    @Override
    public void showInvalidPhoneTip() {
        ToastUtils.showShortToast(RetrievePasswordActivity.this,
                getString(R.string.input_correct_phone_num), false);
    }

    @Override
    public void startCountDown() {
        // Shows the disabled 60-second label at once, before the timer's first onTick, then runs
        // 60 000 ms in 1000 ms ticks.
        setVerificationButton(false,
                getString(R.string.retry_in_some_time, 60));
        countDownTimer = new RetrievePasswordCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public void showVerificationSent() {
        ToastUtils.showShortToast(RetrievePasswordActivity.this,
                getString(R.string.verification_code_send_success), true);
    }

    @Override
    public void showResetPage() {
        // Animates to page 1, which fires onPageSelected and resets the primary button for the
        // password step.
        viewPager.setCurrentItem(1, true);
    }

    @Override
    public void showEmptyState() {
        showProgressDialog("", true);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(RetrievePasswordActivity.this, R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(RetrievePasswordActivity.this, R.string.network_not_connected, false);

    }

    @Override
    public void showPasswordLengthError() {
        ToastUtils.showShortToast(RetrievePasswordActivity.this,
                getString(R.string.password_length_less), false);
    }

    @Override
    public void showPasswordDifferError() {
        ToastUtils.showShortToast(RetrievePasswordActivity.this,
                getString(R.string.two_password_differ), false);
    }

    @Override
    public void onPasswordResetSuccess() {
        ToastUtils.showShortToast(RetrievePasswordActivity.this,
                getString(R.string.password_reset_success), true);
        // Closes the screen once the presenter reports a successful reset.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps pending timer callbacks from touching views after destruction.
        super.onDestroy();
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * Countdown for the code button. running becomes true on each tick and false on finish;
     * updateVerificationButton reads it.
     */
    class RetrievePasswordCountDownTimer extends CountDownTimer {

        private boolean running=false;

        public RetrievePasswordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public boolean isRunning() {
            return running;
        }

        /**
         * Re-enables the code button only if the phone field holds a valid number when time runs
         * out.
         */
        @Override
        public void onFinish() {
            running=false;
            setVerificationButton(InspectionUtils.isPhoneNum(phoneNumEdit.getText().toString()),
                    getString(R.string.get_verification_code));
        }

        /**
         * The seconds shown are floored; for example, 59 400 ms remaining displays 59.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            running=true;
            verificationGetButton.setEnabled(false);
            verificationGetButton.setText(String.format(getString(R.string.retry_in_some_time), millisUntilFinished / 1000));
        }
    }

    private void setVerificationButton(boolean enabled, String text) {
        verificationGetButton.setEnabled(enabled);
        verificationGetButton.setText(text);
        verificationGetButton.setTextColor(getResources().getColor(enabled ?
                R.color.colorAccent : R.color.gray_dis));
    }

    /**
     * Skipped while the countdown runs, so phone edits cannot re-enable the button early.
     */
    private void updateVerificationButton() {
        if (countDownTimer != null && countDownTimer.isRunning()) {
            return;
        }
        setVerificationButton(InspectionUtils.isPhoneNum(phoneNumEdit.getText().toString()),
                getString(R.string.get_verification_code));
    }

    /**
     * Page 0 needs a valid phone number and a non-empty code. Page 1 only checks that both
     * passwords are non-empty; the contract's showPasswordDifferError and showPasswordLengthError
     * exist to report mismatch and length problems.
     */
    private void updatePrimaryButton() {
        if (viewPager.getCurrentItem() == 0) {
            if (InspectionUtils.isPhoneNum(phoneNumEdit.getText().toString())
                    && !TextUtils.isEmpty(verificationCodeEdit.getText().toString())) {
                primaryButton.setEnabled(true);
            } else {
                primaryButton.setEnabled(false);
            }
        } else {
            if (!TextUtils.isEmpty(firstPasswordEdit.getText().toString())
                    && !TextUtils.isEmpty(secondPasswordEdit.getText().toString())) {
                primaryButton.setEnabled(true);
            } else {
                primaryButton.setEnabled(false);
            }
        }

    }

    public RegisterPresenter newPresenter() {
        return new RegisterPresenter(this);
    }

    public void primaryButtonClick(View view) {
        // The page index picks the call. Page 1 still sends the phone number from page 0, because
        // that field keeps its text after the page changes.
        if (viewPager.getCurrentItem() == 0) {
            ((RegisterPresenter) presenter).login(phoneNumEdit.getText().toString(),
                    verificationCodeEdit.getText().toString());
        } else {
            ((RegisterPresenter) presenter).register(phoneNumEdit.getText().toString(),
                    firstPasswordEdit.getText().toString(),
                    secondPasswordEdit.getText().toString());
        }
    }
}
