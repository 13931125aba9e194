/*
 * Lets the user change the account password by entering the old password, a new password and a
 * confirmation. Three text watchers keep the submit button enabled only while all three fields are
 * non-empty. A click sends the raw texts to `PasswordChangePresenter`, which does the real
 * validation and the request. The presenter then calls back one of the view methods here, which
 * show a toast or leave the screen.
 */
package com.hikvision.park.setting.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

/**
 * 描述：密码修改Fragment
 *
 */
public class PasswordChangeFragment extends BaseMvpFragment implements
        PasswordChangeContract.PasswordChangeView {

    /**
     * All four views are assigned in `onCreateView`. Each watcher reads the other two fields
     * through these references.
     */
    private ClearEditText originalPasswordEt;
    private ClearEditText newPasswordEt;
    private ClearEditText confirmPasswordEt;
    private Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        originalPasswordEt = (ClearEditText) view.findViewById(R.id.original_password_et);
        // The watchers are attached before the later fields are assigned. This works because a
        // watcher only fires on a later edit, and by then every field is set.
        originalPasswordEt.addTextChangedListener(new TextWatcher() {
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
                // Passes the edited text together with the current text of the other two fields,
                // so the button state always reflects all three.
                updateSubmitButton(s.toString(),
                        newPasswordEt.getText().toString(),
                        confirmPasswordEt.getText().toString());
            }
        });
        newPasswordEt = (ClearEditText) view.findViewById(R.id.new_password_et);
        newPasswordEt.addTextChangedListener(new TextWatcher() {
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
                updateSubmitButton(originalPasswordEt.getText().toString(),
                        s.toString(),
                        confirmPasswordEt.getText().toString());
            }
        });
        confirmPasswordEt = (ClearEditText) view.findViewById(R.id.confirm_new_password_et);
        confirmPasswordEt.addTextChangedListener(new TextWatcher() {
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
                updateSubmitButton(originalPasswordEt.getText().toString(),
                        newPasswordEt.getText().toString(), s.toString());
            }
        });
        // No initial `updateSubmitButton` call is made, so the button keeps its layout state until
        // the first edit in any field.
        submitButton = (Button) view.findViewById(R.id.submit_modification_btn);
        // The presenter checks emptiness again, then the old password, then the length, then the
        // match, in that order.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PasswordChangePresenter) presenter).changePassword(originalPasswordEt.getText().toString(),
                        newPasswordEt.getText().toString(), confirmPasswordEt.getText().toString());
            }
        });
        return view;
    }

    /**
     * Checks only that no field is empty. For example, `("", "abcdef", "abcdef")` leaves the
     * button disabled, while `("x", "1", "2")` enables it. Length and match errors are reported
     * only after a click.
     */
    private void updateSubmitButton(String original, String newPassword,
                                    String confirmPassword) {
        submitButton.setEnabled(!TextUtils.isEmpty(original) && !TextUtils.isEmpty(newPassword)
                && !TextUtils.isEmpty(confirmPassword));
    }

    @Override
    public void showOriginalPasswordIncorrect() {
        ToastUtils.showShortToast(getActivity(), R.string.original_password_incorrect, false);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void onPasswordChangeSuccess() {
        // The back stack is popped right away, which returns to the account screen that added this
        // fragment.
        ToastUtils.showShortToast(getActivity(), R.string.password_change_success, true);
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void showFillNotComplete() {
        ToastUtils.showShortToast(getActivity(), R.string.fill_not_complete, false);
    }

    @Override
    public void showPasswordsDiffer() {
        ToastUtils.showShortToast(getActivity(), R.string.two_password_differ, false);
    }

    @Override
    public void showPasswordTooShort() {
        ToastUtils.showShortToast(getActivity(), R.string.password_length_less, false);
    }

    /**
     * The hosting activity is passed as the presenter's context.
     */
    public PasswordChangePresenter createPresenter() {
        return new PasswordChangePresenter(getActivity());
    }

    /**
     * The click handler casts `presenter` to `PasswordChangePresenter`, and that cast depends on
     * this method returning that type.
     */
    public BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this just before sending the change request, so here it opens a
        // loading dialog rather than an empty-state view.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        // Closes the dialog opened by `showEmptyState`.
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
        // Sets the title before calling `super.onResume`, the same order `AccountFragment` uses.
        setToolbarTitle(getString(R.string.change_password));
        super.onResume();
    }
}
