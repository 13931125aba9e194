/*
 * Withdrawal screen. It shows the withdrawable amount and the rules the presenter sends, and
 * checks the amount, account and password before asking the presenter to apply. It can also open
 * the withdrawal record list. The presenter reports back through the view callbacks for success,
 * messages, loading and errors, and the decimal limit it sends is applied to the amount input.
 */
package com.hikvision.park.recharge.withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cloud.api.bean.WithdrawableAmountInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.recharge.withdrawal.record.WithdrawalRecordActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 提现页：显示可提现金额与规则，填写金额、收款账号和登录密码后申请提现；可查看提现记录
 */
public class WithdrawalManageFragment extends BaseMvpFragment<WithdrawalManagePresenter>
        implements WithdrawalManagePresenter.WithdrawalManageView {

    private TextView withdrawableAmountTv;
    private TextView ruleTv;
    private ClearEditText amountEdit;
    private EditText accountEdit;
    private EditText realNameEdit;
    private EditText passwordEdit;

    @Override
    public WithdrawalManagePresenter createPresenter() {
        return new WithdrawalManagePresenter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_withdrawal_manage, container, false);
        withdrawableAmountTv = (TextView) v.findViewById(R.id.withdrawable_amount_tv);
        ruleTv = (TextView) v.findViewById(R.id.withdrawal_rule_tv);
        amountEdit = (ClearEditText) v.findViewById(R.id.withdrawal_amount_edit);
        accountEdit = (EditText) v.findViewById(R.id.withdrawal_account_edit);
        realNameEdit = (EditText) v.findViewById(R.id.withdrawal_real_name_edit);
        passwordEdit = (EditText) v.findViewById(R.id.withdrawal_password_edit);
        v.findViewById(R.id.withdrawal_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitWithdrawal();
            }
        });
        v.findViewById(R.id.withdrawal_record_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), WithdrawalRecordActivity.class));
            }
        });
        return v;
    }

    private void submitWithdrawal() {
        // The account and real name are trimmed; the password is used exactly as typed.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        int amount;
        try {
            // The yuan text is converted to an integer amount in fen; if the conversion throws
            // NumberFormatException, the amount becomes 0 and fails the check below.
            amount = AmountUtils.yuan2fen(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // The real name is optional. A zero or negative amount, an empty account or an empty
        // password stops here with one toast; for example "0.00" is refused.
        if (amount <= 0 || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(getActivity(), R.string.withdrawal_info_incomplete, false);
            return;
        }
        presenter.applyWithdrawal(amount, account, realNameEdit.getText().toString().trim(), password);
    }

    @Override
    public void showWithdrawableInfo(WithdrawableAmountInfo info) {
        // A null amount from the server is shown as 0 converted to yuan.
        withdrawableAmountTv.setText(AmountUtils.fen2yuan(info.getWithdrawableAmount() == null ? 0
                : info.getWithdrawableAmount()));
        // The rule and its explanation are shown on two lines.
        ruleTv.setText(info.getRule() + "\n" + info.getExplain());
        if (info.getDecimalSize() != null) {
            // Each delivery adds one more decimal filter to the input, and filters pile up, so the
            // strictest limit received is the one that holds.
            amountEdit.setNumDecimalSize(info.getDecimalSize());
        }
    }

    @Override
    public void onWithdrawalApplied() {
        // Clears the amount and password but keeps the account and name for the next request.
        amountEdit.setText("");
        passwordEdit.setText("");
        ToastUtils.showShortToast(getActivity(), R.string.withdrawal_apply_success, false);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    @Override
    public void showEmptyState() {
        // The empty state is shown as a loading indicator with an empty message.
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
        super.onResume();
        // The title is set on every resume, so it is put back each time this fragment returns to
        // the foreground.
        setToolbarTitle(getString(R.string.withdrawal));
    }
}
