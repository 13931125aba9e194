/*
 * One screen hosts both the login form and the register form. toLogin and toRegister swap which
 * layout is visible, and they relabel and retag the one shared action button. That tag later
 * decides whether loginRegisterButtonClick logs in or registers through LoginRegisterPresenter.
 * Text watchers on every field, and the service-term checkbox, re-run the validators so the action
 * button and the verification button stay enabled only for acceptable input. The presenter calls
 * back through LoginRegisterContract; for example, startCountDown starts a 60-second timer that
 * locks the verification button, and onDestroy cancels it.
 */
package com.hikvision.park.loginregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hikvision.common.util.InspectionUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.activity.NoteViewActivity;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

public class LoginRegisterActivity extends BaseMvpActivity implements LoginRegisterContract.LoginRegisterView {

    /**
     * Null until the first startCountDown call, and replaced by a new timer on each later call.
     * updateVerificationButton reads it to avoid overwriting the countdown label, and onDestroy
     * reads it to cancel a timer that is still pending.
     */
    private LoginCountDownTimer countDownTimer;

    //login
    private LinearLayout loginLayout;

    private TextView loginTabButton;

    private ClearEditText loginAccountEdit;

    private ClearEditText loginPasswordEdit;

    //register
    private LinearLayout registerLayout;

    private TextView registerTabButton;

    private Button verificationGetButton;

    private ClearEditText registerPasswordEdit;

    private ClearEditText registerPhoneEdit;

    private ClearEditText verificationCodeEdit;

    //service term
    private CheckBox serviceTermCheckBox;

    private Button loginRegisterButton;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_register);
        loginLayout=findViewById(R.id.login_layout);
        loginTabButton=findViewById(R.id.login_tv_btn);
        loginAccountEdit=findViewById(R.id.login_account_et);
        // Both login fields re-check the action button after every edit, so it is enabled only
        // while both hold text.
        loginAccountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        loginPasswordEdit=findViewById(R.id.login_password_et);
        loginPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        registerLayout=findViewById(R.id.register_layout);
        registerTabButton=findViewById(R.id.register_tv_btn);
        verificationGetButton=findViewById(R.id.verification_get_btn);
        registerPasswordEdit=findViewById(R.id.register_password_et);
        // Password and code edits only affect the action button, because the verification button
        // depends on the phone number alone.
        registerPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButton();
            }
        });
        registerPhoneEdit=findViewById(R.id.register_phone_num_et);
        // The phone number feeds two checks: it decides whether a code may be requested and
        // whether registration may be submitted.
        registerPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateVerificationButton();
                updateRegisterButton();
            }
        });
        verificationCodeEdit=findViewById(R.id.verification_code_et);
        verificationCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButton();
            }
        });
        CheckBox showPlaintextPasswordCheckBox = findViewById(R.id.show_plaintext_password_chk);
        // One checkbox switches the masking of both password fields, whichever form is showing.
        showPlaintextPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setPasswordVisible(isChecked);
            }
        });
        serviceTermCheckBox=findViewById(R.id.service_term_chk);
        // Ticking or unticking the terms box re-validates whichever form is currently visible;
        // only the register check actually reads the box.
        serviceTermCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onServiceTermChecked(buttonView, isChecked));
        TextView appServiceTermTextView = findViewById(R.id.app_service_term_tv);
        String serviceTerm = getString(R.string.quotes_format, getString(R.string.service_term));
        String privatePolicy = getString(R.string.quotes_format, getString(R.string.privacy_policy));
        // The sentence is built from the two quoted titles, so each title can be located inside it
        // by indexOf. Colouring and linking rely on the formatted text containing each quoted
        // title verbatim; indexOf finds only its first occurrence.
        String appServiceTermFormat = getString(R.string.and_format, serviceTerm, privatePolicy);
        SpannableString spanString = new SpannableString(appServiceTermFormat);
        //service term
        int serviceTermBegin = appServiceTermFormat.indexOf(serviceTerm);
        // Colour and click spans cover the same half-open range. For example, a title starting at
        // index 3 with length 6 spans [3, 9).
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.light_blue)),
                serviceTermBegin, serviceTermBegin + serviceTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens NoteViewActivity with note_type 98 for the service-term title. updateDrawState
        // drops the underline, so only the colour marks the link.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginRegisterActivity.this,
                        NoteViewActivity.class);
                intent.putExtra("note_type", 98);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, serviceTermBegin, serviceTermBegin + serviceTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //private policy
        int privatePolicyBegin = appServiceTermFormat.indexOf(privatePolicy);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.light_blue)),
                privatePolicyBegin, privatePolicyBegin + privatePolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same as the service-term span, but passes note_type 99 for the privacy-policy title.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginRegisterActivity.this,
                        NoteViewActivity.class);
                intent.putExtra("note_type", 99);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, privatePolicyBegin, privatePolicyBegin + privatePolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        appServiceTermTextView.setText(spanString);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpans.
        appServiceTermTextView.setMovementMethod(LinkMovementMethod.getInstance());


        loginRegisterButton=findViewById(R.id.login_register_btn);
        // loginRegisterButtonClick reads this tag to choose an action; toLogin and toRegister set
        // it again on every tab switch.
        loginRegisterButton.setTag("login");
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(LoginRegisterActivity.this, msg, false);
    }

    @Override
    public BasePresenter createPresenter() {
        // Delegates to newPresenter, so the presenter field holds a LoginRegisterPresenter, which
        // the click handlers cast to.
        return newPresenter();
    }

    @Override
    protected void onPreInit() {

    }

    @Override
    public void showInputAccountPasswordTip() {
        ToastUtils.showShortToast(LoginRegisterActivity.this, R.string.input_account_password, false);
    }

    @Override
    protected void onPostInit() {

    }

    public void exit(View view) {
        finish();
    }

    @Override
    public void onLoginSuccess() {
        ToastUtils.showShortToast(LoginRegisterActivity.this, R.string.login_success, true);
        finish();
    }

    /**
     * After a successful registration, switches to the login tab; the null argument is fine
     * because toLogin never reads its view.
     */
    @Override
    public void onRegisterSuccess() {
        ToastUtils.showShortToast(LoginRegisterActivity.this, getString(R.string.register_success), true);
        toLogin(null);
    }

    /**
     * The presenter checks the phone format and, if it passes, calls startCountDown before it
     * sends the request.
     */
    public void getVerificationCode(View view) {
        ((LoginRegisterPresenter) presenter).getVerificationCode(registerPhoneEdit.getText().toString());
    }

    @Override
    public void showInvalidPhoneTip() {
        ToastUtils.showShortToast(LoginRegisterActivity.this, getString(R.string.input_correct_phone_num), false);
    }

    /**
     * Used by the presenter as its loading indicator before each request; hideLoading closes the
     * same dialog.
     */
    @Override
    public void showEmptyState() {
        showProgressDialog("",true);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(LoginRegisterActivity.this, R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(LoginRegisterActivity.this, R.string.network_not_connected, false);
    }

    public void loginRegisterButtonClick(View view) {
        // TextUtils.equals tolerates a null tag. Any tag other than "login" falls through to
        // registration.
        if (TextUtils.equals((String) view.getTag(), "login")) {
            ((LoginRegisterPresenter) presenter).loginByAccount(loginAccountEdit.getText().toString(),
                    loginPasswordEdit.getText().toString());
        } else {
            ((LoginRegisterPresenter) presenter).registerAccount(registerPhoneEdit.getText().toString(),
                    registerPasswordEdit.getText().toString(),
                    verificationCodeEdit.getText().toString());
        }
    }

    @Override
    public void showVerificationSent() {
        ToastUtils.showShortToast(LoginRegisterActivity.this,
                getString(R.string.verification_code_send_success), true);
    }

    @Override
    public void showPasswordLengthError() {
        ToastUtils.showShortToast(LoginRegisterActivity.this,
                getString(R.string.password_length_less), false);
    }

    @Override
    public void startCountDown() {
        // Sets the disabled label straight away, since the timer's own onTick arrives only after
        // start. The timer runs for 60 000 ms and ticks every 1000 ms.
        setVerificationButton(false, getString(R.string.retry_in_some_time, 60));
        countDownTimer = new LoginRegisterActivity.LoginCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops tick and finish callbacks from updating this activity's views after it
        // is destroyed.
        super.onDestroy();
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * The visible layout, not the checkbox state, picks which validator runs.
     */
    private void onServiceTermChecked(CompoundButton buttonView, boolean isChecked) {
        if (loginLayout.getVisibility() == View.VISIBLE) {
            updateLoginButton();
        } else {
            updateRegisterButton();
        }
    }

    /**
     * Drives the resend countdown on verificationGetButton. The running flag is set on each tick
     * and cleared on finish; updateVerificationButton reads it.
     */
    class LoginCountDownTimer extends CountDownTimer {


        private boolean running=false;

        public LoginCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public boolean isRunning() {
            return running;
        }

        /**
         * Restores the normal label. The button is re-enabled only if the phone field holds a
         * valid number at that moment.
         */
        @Override
        public void onFinish() {
            running=false;
            setVerificationButton(InspectionUtils.isPhoneNum(registerPhoneEdit.getText().toString()),
                    getString(R.string.get_verification_code));

        }

        /**
         * Integer division floors the seconds, so 42 700 ms remaining shows as 42.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            running=true;
            verificationGetButton.setEnabled(false);
            verificationGetButton.setText(String.format(getString(R.string.retry_in_some_time),
                    millisUntilFinished / 1000));
        }
    }

    /**
     * HideReturnsTransformationMethod shows plain text and PasswordTransformationMethod masks it.
     * Both password fields are updated together.
     */
    private void setPasswordVisible(boolean visible) {
        loginPasswordEdit.setTransformationMethod(visible ?
                HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        registerPasswordEdit.setTransformationMethod(visible ?
                HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    /**
     * The text colour follows the enabled flag: colorAccent when enabled, gray_dis when disabled.
     */
    private void setVerificationButton(boolean enabled, String text) {
        verificationGetButton.setEnabled(enabled);
        verificationGetButton.setText(text);
        verificationGetButton.setTextColor(getResources().getColor(enabled ?
                R.color.colorAccent : R.color.gray_dis));
    }

    /**
     * Returns early while the countdown is running, so typing in the phone field cannot re-enable
     * the button or replace its countdown label.
     */
    private void updateVerificationButton() {
        if (countDownTimer != null && countDownTimer.isRunning()) {
            return;
        }
        setVerificationButton(InspectionUtils.isPhoneNum(registerPhoneEdit.getText().toString()),
                getString(R.string.get_verification_code));
    }

    /**
     * Registration needs a valid phone number, a non-empty password and code, and the ticked terms
     * box. The minimum password length is checked later by the presenter.
     */
    private void updateRegisterButton() {
        if (isRegisterInputValid() && serviceTermCheckBox.isChecked()) {
            loginRegisterButton.setEnabled(true);
        } else {
            loginRegisterButton.setEnabled(false);
        }
    }

    /**
     * Login needs only a non-empty account and password; the terms box is not consulted here.
     */
    private void updateLoginButton() {
        if (isLoginInputValid()) {
            loginRegisterButton.setEnabled(true);
        } else {
            loginRegisterButton.setEnabled(false);
        }
    }

    private boolean isLoginInputValid() {
        return !TextUtils.isEmpty(loginAccountEdit.getText().toString())
                && !TextUtils.isEmpty(loginPasswordEdit.getText().toString());
    }

    private boolean isRegisterInputValid() {
        return InspectionUtils.isPhoneNum(registerPhoneEdit.getText().toString())
                && !TextUtils.isEmpty(registerPasswordEdit.getText().toString())
                && !TextUtils.isEmpty(verificationCodeEdit.getText().toString());
    }

    public LoginRegisterPresenter newPresenter() {
        return new LoginRegisterPresenter(this);
    }

    public void retrievePassword(View view) {
        startActivity(new Intent(LoginRegisterActivity.this, RetrievePasswordActivity.class));
    }

    /**
     * The active tab gets colorAccent and becomes unclickable, so tapping it again does nothing.
     * The shared button is relabelled and retagged, then re-validated against the login fields.
     */
    public void toLogin(View view) {
        loginTabButton.setTextColor(getResources().getColor(R.color.colorAccent));
        loginTabButton.setClickable(false);
        registerTabButton.setTextColor(getResources().getColor(R.color.txt_black_color));
        registerTabButton.setClickable(true);
        loginLayout.setVisibility(View.VISIBLE);
        registerLayout.setVisibility(View.GONE);
        loginRegisterButton.setText(R.string.login);
        loginRegisterButton.setTag("login");
        updateLoginButton();
    }

    /**
     * Mirror of toLogin: the register tab becomes active, and the button gets the "done" label and
     * the "register" tag, then is re-validated against the register fields.
     */
    public void toRegister(View view) {
        loginTabButton.setTextColor(getResources().getColor(R.color.txt_black_color));
        loginTabButton.setClickable(true);
        registerTabButton.setTextColor(getResources().getColor(R.color.colorAccent));
        registerTabButton.setClickable(false);
        loginLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.VISIBLE);
        loginRegisterButton.setText(R.string.done);
        loginRegisterButton.setTag("register");
        updateRegisterButton();
    }
}
