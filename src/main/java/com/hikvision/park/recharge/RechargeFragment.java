/*
 * Lets the user pick or type a recharge amount and pay it. Preset radio buttons and the text input
 * share the single amount field: picking a preset empties the input, focusing the input unchecks
 * the preset, and typed text is parsed into the field. The recharge button checks the amount
 * against zero and the limit, then sends it in fen. When an order is created, a state-check dialog
 * is shown, and closing it makes the presenter reload the balance. The input stays disabled until
 * the first balance arrives, which also sets how many decimal places it accepts.
 */
package com.hikvision.park.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.BalanceInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.KeyBoardUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.OrderStateCheckDialog;
import com.hikvision.park.common.third.payment.PaymentController;
import com.hikvision.park.common.third.payment.RechargeRequest;
import com.hikvision.park.recharge.detail.BargainListActivity;
import com.hikvision.park.recharge.withdrawal.WithdrawalManageFragment;
import com.hikvision.park.xiangshan.R;

public class RechargeFragment extends BaseMvpFragment<RechargePresenter>
        implements RechargeContract.RechargeView {

    private TextView balanceView;
    private ClearEditText amountInput;

    /**
     * Current amount in yuan, 100 until the user changes it; 0 means nothing is chosen and
     * checkAmount rejects it.
     */
    private float amount = 100;
    /**
     * Upper bound in yuan, checked while typing (warning only) and again before submitting
     * (blocking).
     */
    private int amountLimit = 10000;

    private void submitRecharge() {
        PaymentController.Builder builder = new PaymentController.Builder(getActivity());
        // The amount is rounded after scaling so float error is absorbed: a product such as
        // 1233.9999 becomes 1234 fen rather than being truncated to 1233.
        RechargeRequest request = new RechargeRequest();
        // yuan to fen
        request.amount = Math.round(amount * 100);
        builder.withRequest(request);
        builder.withCallback(new PaymentController.PaymentCallback() {
            @Override
            public void onOrderCreated(String orderId, int payChannelId) {
                // The dialog checks the created order's state; the balance reload waits until it
                // closes, so the balance shown reflects the outcome.
                OrderStateCheckDialog dialog = new OrderStateCheckDialog(getActivity(), orderId, 1,
                        payChannelId);
                dialog.setDismissListener(new OrderStateCheckDialog.OrderStateDismissListener() {
                    @Override
                    public void onDismiss() {
                        presenter.loadBalance();
                    }
                });
                dialog.show();
            }

            @Override
            public void onPayFailed(int code, String msg) {
                ToastUtils.showShortToast(activity, msg, false);
            }
        });
        PaymentController paymentController = builder.build();
        paymentController.startPayment(getChildFragmentManager(), null);
    }

    /**
     * Rejects 0 (nothing chosen, or the input was emptied while focused) and anything above
     * amountLimit, with a toast for each; for example 10000 passes and 10000.5 fails.
     */
    private boolean checkAmount() {
        if (amount == 0) {
            ToastUtils.showShortToast(getActivity(), R.string.please_choose_or_input_recharge_amount,
                    false);
            return false;
        }
        if (amount > amountLimit) {
            ToastUtils.showShortToast(getActivity(), R.string.recharge_amount_high_than_limit,
                    false);
            return false;
        }
        return true;
    }

    @Override
    public RechargePresenter createPresenter() {
        return new RechargePresenter(getActivity());
    }

    @Override
    public void showBalance(BalanceInfo balance) {
        // The balance amount is in fen and is converted to yuan text for display.
        balanceView.setText(AmountUtils.fen2yuan(Long.valueOf(balance.getAmount().intValue())));
        // The input is enabled only now, with its decimal places taken from the balance info.
        amountInput.setEnabled(true);
        amountInput.setNumDecimalSize(balance.getDecimalSize());
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    public void goToWithdrawal() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Replaces this fragment in the shared container and records the transaction on the back
        // stack, so back returns to recharge.
        ft.replace(R.id.ui_container, new WithdrawalManageFragment());
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before each balance fetch, so the empty state is shown as a
        // loading indicator.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items added elsewhere, so only the withdrawal menu is shown.
        menu.clear();
        inflater.inflate(R.menu.withdrawal, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recharge, container, false);
        balanceView = (TextView) v.findViewById(R.id.balance_value_tv);
        amountInput = (ClearEditText) v.findViewById(R.id.recharge_amount_input_edit);

        final RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.recharge_amount_group_layout);
        // Preset buttons carry their yuan value as a String tag. Picking one overwrites amount and
        // empties the input, so the two sources never disagree.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton btn = (RadioButton) group.findViewById(checkedId);
                // clearCheck also fires this listener with an id that matches no button; the null
                // check ignores that call.
                if (btn != null && btn.isChecked() && btn.getTag() != null) {
                    amount = Float.valueOf((String) btn.getTag());
                    amountInput.clearFocus();
                    // Focus was cleared just before, so the afterTextChanged triggered by this
                    // empty text does not reset amount to 0, and the preset value stays.
                    amountInput.setText("");
                    KeyBoardUtils.closeKeyboard(amountInput);
                }
            }
        });
        // Disabled until showBalance supplies the allowed decimal size.
        amountInput.setEnabled(false);
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing hands the amount over to typed text: with nothing typed it drops to 0,
                // and any checked preset is unchecked.
                if (hasFocus) {
                    String s = amountInput.getText().toString();
                    if (TextUtils.isEmpty(s)) {
                        amount = 0;
                    }
                    radioGroup.clearCheck();
                    v.requestFocusFromTouch();
                }
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Non-empty text sets amount even when it is above the limit; the toast only
                    // warns, and checkAmount blocks the submit. Empty text resets amount to 0 only
                    // while the input is focused, so emptying it after a preset pick keeps the
                    // preset value.
                    if (!TextUtils.isEmpty(s.toString())) {
                        amount = Float.valueOf(s.toString());
                        if (amount > amountLimit) {
                            ToastUtils.showShortToast(getActivity(),
                                    R.string.recharge_amount_high_than_limit, false);
                        }
                    } else if (amountInput.hasFocus()) {
                        amount = 0;
                    }
                } catch (NumberFormatException e) {
                    // Text that does not parse, such as ".", leaves the previous amount unchanged.
                    ToastUtils.showShortToast(getActivity(),
                            R.string.please_input_correct_recharge_amount, false);
                    PLog.e(e);
                }
            }
        });
        v.findViewById(R.id.bargain_detail_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BargainListActivity.class);
                startActivity(intent);
            }
        });
        Button rechargeBtn = (Button) v.findViewById(R.id.recharge_btn);
        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAmount()) {
                    submitRecharge();
                }
            }
        });
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button acts as back, which pops the withdrawal screen if one was
            // pushed.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            case R.id.withdrawal:
                goToWithdrawal();
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.fast_recharge));
    }
}
