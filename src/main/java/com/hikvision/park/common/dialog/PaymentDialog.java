/*
 * A payment-method picker fragment whose panel slides in from below and reports the chosen pay
 * type to a PaymentSelectListener. onCreate reads cost, balance and recharge_mode from the
 * arguments and enables schemes from the constant list "balance,alipay,wxpay,bankabc". It then
 * picks a default pay type and decides whether only one scheme remains. onCreateView shows a row
 * per enabled scheme and tags each row's CheckBox with its pay type: 3 balance, 101 bankabc, 1
 * alipay, 2 wxpay. checkChangeListener keeps a single box checked and records selectedPayType. The
 * pay button reports the choice without dismissing, and cancel dismisses.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择框
 */
public class PaymentDialog extends AppCompatDialogFragment {
    private Integer rechargeMode;
    /**
     * Required, in the same unit as balance, and passed to AmountUtils.fen2yuan for display.
     */
    private Integer cost;
    /**
     * Null means no balance was supplied; hasEnoughBalance then treats the balance as sufficient.
     */
    private Integer balance;
    private boolean balanceEnabled;
    private boolean bankAbcEnabled;
    private boolean alipayEnabled;
    private boolean wxpayEnabled;
    /**
     * Set to the default in onCreate and afterwards changed only by checkChangeListener; the pay
     * button passes on its value as it stands.
     */
    private Integer selectedPayType;
    /**
     * Cleared at the start of each onCreateView, so it holds only the check boxes of the current
     * view that are wired to checkChangeListener.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    private TranslateAnimation slideInAnimation;
    /**
     * When true, no check boxes are shown, because the single remaining scheme is already the
     * selection.
     */
    private boolean singlePaymentScheme;
    private PaymentSelectListener paymentListener;

    public interface PaymentSelectListener {
        void onPaymentSelected(int payType);
    }

    public PaymentDialog() {
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    /**
     * The caller must have a non-null cost, which onCreate checks before the first call. For
     * example, a balance of 500 and a cost of 800 gives false, while a null balance gives true.
     */
    private boolean hasEnoughBalance() {
        return balance == null || balance >= cost;
    }


    private void createSlideAnimation() {
        // Moves the panel from one of its own heights below its place (Y fraction 1) up to its
        // place (Y fraction 0), with X unchanged, over 500 ms.
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(500);
    }

    public void setPaymentListener(PaymentSelectListener listener) {
        paymentListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments Bundle must be present, and each value must be an Integer or absent, or
        // the cast fails.
        cost = (Integer) bundle.get("cost");
        balance = (Integer) bundle.get("balance");
        rechargeMode = (Integer) bundle.get("recharge_mode");

        if (cost == null) {
            throw new IllegalArgumentException("Cost is empty");
        }
        if (rechargeMode == null) {
            // A missing recharge_mode becomes 0, which, not being 1, keeps balance payment
            // allowed.
            rechargeMode = 0;
        }
        // Each flag is a substring test on the constant list; with the list as it stands, all four
        // flags are true.
        balanceEnabled = "balance,alipay,wxpay,bankabc".contains("balance");
        bankAbcEnabled = "balance,alipay,wxpay,bankabc".contains("bankabc");
        alipayEnabled = "balance,alipay,wxpay,bankabc".contains("alipay");
        wxpayEnabled = "balance,alipay,wxpay,bankabc".contains("wxpay");

        // 计算默认选择支付方式
        int defSelectedPayType;
        // Priority order: balance when it is enough and rechargeMode is not 1, then bankabc,
        // alipay and wxpay. For example, with rechargeMode 1 balance is skipped, and 101 is
        // chosen.
        if (balanceEnabled && hasEnoughBalance() && rechargeMode != 1) {
            defSelectedPayType = 3;
        } else if (bankAbcEnabled) {
            defSelectedPayType = 101;
        } else if (alipayEnabled) {
            defSelectedPayType = 1;
        } else if (wxpayEnabled) {
            defSelectedPayType = 2;
        } else {
            defSelectedPayType = -1;
        }
        selectedPayType = defSelectedPayType;
        // -1 means no scheme is enabled; the dialog refuses to open instead of offering nothing.
        if (selectedPayType == -1) {
            throw new RuntimeException("Not match any payment scheme!!!" +
                    "Payment scheme : " + "balance,alipay,wxpay,bankabc");
        }
        // The constant list has 4 entries; in recharge mode balance is dropped, giving 3, so
        // singlePaymentScheme is false either way with this list.
        int paySchemeNum = "balance,alipay,wxpay,bankabc".split(",").length;
        if (rechargeMode == 1 && balanceEnabled) {
            // 单独充值不能用余额支付
            paySchemeNum--;
        }
        singlePaymentScheme = paySchemeNum == 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_payment, container, false);
        // 总金额
        TextView amountTv = (TextView) view.findViewById(R.id.amount_tv);
        amountTv.setText(AmountUtils.fen2yuan(cost.longValue()));
        // Without clearing, a second onCreateView would leave check boxes from the earlier view in
        // the list.
        checkBoxes.clear();
        // 余额支付
        RelativeLayout balancePaymentRl = (RelativeLayout) view.findViewById(R.id.balance_payment_rl);
        if (!balanceEnabled || rechargeMode == 1) {
            // 单独充值不能用余额支付
            balancePaymentRl.setVisibility(View.GONE);
        } else {
            balancePaymentRl.setVisibility(View.VISIBLE);
            // 当前余额
            if (balance != null) {
                TextView balanceTv = (TextView) view.findViewById(R.id.balance_tv);
                balanceTv.setText(getString(R.string.yuan, AmountUtils.fen2yuan(balance.longValue())));
            }
            TextView balancePaymentTv = (TextView) view.findViewById(R.id.balance_payment_tv);
            TextView balanceNotEnoughTv = (TextView) view.findViewById(R.id.balance_not_enough_tv);
            CheckBox balanceChk = (CheckBox) view.findViewById(R.id.balance_chk);
            // The balance box is offered only when the balance covers the cost; otherwise it is
            // hidden and never added, so the balance row cannot be selected.
            if (hasEnoughBalance()) {
                if (singlePaymentScheme) {
                    balanceChk.setVisibility(View.GONE);
                } else {
                    // The box starts checked because it passes the same conditions that made 3 the
                    // default in onCreate.
                    balanceChk.setChecked(true);
                    // The checked box is disabled so the user cannot uncheck the current choice;
                    // checkChangeListener enables it again when another box is picked.
                    balanceChk.setEnabled(false);
                    balanceChk.setTag(3);
                    balanceChk.setVisibility(View.VISIBLE);
                    balanceChk.setOnCheckedChangeListener(checkChangeListener);
                    checkBoxes.add(balanceChk);
                }
                balancePaymentTv.setTextColor(getResources().getColor(R.color.textColorPrimary));
                balancePaymentTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_balance_normal, 0, 0, 0);
                balanceNotEnoughTv.setVisibility(View.GONE);
            } else {
                balanceChk.setVisibility(View.GONE);
                balancePaymentTv.setTextColor(getResources().getColor(R.color.gray_dis));
                balancePaymentTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_balance_unusable, 0, 0, 0);
                balanceNotEnoughTv.setVisibility(View.VISIBLE);
            }
        }

        // 农行支付
        RelativeLayout bankAbcPaymentRl = (RelativeLayout) view.findViewById(R.id.bank_abc_payment_rl);
        if (!bankAbcEnabled) {
            bankAbcPaymentRl.setVisibility(View.GONE);
        } else {
            bankAbcPaymentRl.setVisibility(View.VISIBLE);
            CheckBox bankAbcChk = (CheckBox) view.findViewById(R.id.bank_abc_chk);
            if (singlePaymentScheme) {
                bankAbcChk.setVisibility(View.GONE);
            } else {
                bankAbcChk.setTag(101);
                // Only the default scheme starts checked, and it is disabled; the others stay
                // enabled and can be picked.
                bankAbcChk.setChecked(selectedPayType == 101);
                bankAbcChk.setEnabled(selectedPayType != 101);
                bankAbcChk.setOnCheckedChangeListener(checkChangeListener);
                checkBoxes.add(bankAbcChk);
            }
        }

        // 支付宝支付
        RelativeLayout alipayPaymentRl = (RelativeLayout) view.findViewById(R.id.alipay_payment_rl);
        if (!alipayEnabled) {
            alipayPaymentRl.setVisibility(View.GONE);
        } else {
            alipayPaymentRl.setVisibility(View.VISIBLE);
            CheckBox alipayChk = (CheckBox) view.findViewById(R.id.alipay_chk);
            if (singlePaymentScheme) {
                alipayChk.setVisibility(View.GONE);
            } else {
                alipayChk.setTag(1);
                alipayChk.setChecked(selectedPayType == 1);
                alipayChk.setEnabled(selectedPayType != 1);
                alipayChk.setOnCheckedChangeListener(checkChangeListener);
                checkBoxes.add(alipayChk);
            }
        }

        // 微信支付
        RelativeLayout wxpayPaymentRl = (RelativeLayout) view.findViewById(R.id.wxpay_payment_rl);
        if (!wxpayEnabled) {
            wxpayPaymentRl.setVisibility(View.GONE);
        } else {
            wxpayPaymentRl.setVisibility(View.VISIBLE);
            CheckBox wxpayChk = (CheckBox) view.findViewById(R.id.wxpay_chk);
            if (singlePaymentScheme) {
                wxpayChk.setVisibility(View.GONE);
            } else {
                wxpayChk.setTag(2);
                wxpayChk.setChecked(selectedPayType == 2);
                wxpayChk.setEnabled(selectedPayType != 2);
                wxpayChk.setOnCheckedChangeListener(checkChangeListener);
                checkBoxes.add(wxpayChk);
            }
        }

        Button payButton = (Button) view.findViewById(R.id.pay_btn);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentListener != null) {
                    // Reporting does not dismiss the dialog; closing it after payment is left to
                    // the listener's owner.
                    paymentListener.onPaymentSelected(selectedPayType);
                }
            }
        });
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel_tv_btn);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        createSlideAnimation();
        LinearLayout paymentLayout = (LinearLayout) view.findViewById(R.id.payment_layout);
        // The slide-in starts before the panel is made visible, so it appears already moving from
        // below.
        paymentLayout.startAnimation(slideInAnimation);
        paymentLayout.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Acts only on a box becoming checked; the setChecked(false) calls it makes come back here
     * with false and are ignored, so there is no loop. For example, checking the alipay box
     * disables it, sets selectedPayType to 1, and enables and unchecks the others.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                for (CheckBox checkBox : checkBoxes) {
                    if (buttonView == checkBox) {
                        checkBox.setEnabled(false);
                        selectedPayType = (Integer) buttonView.getTag();
                    } else {
                        checkBox.setEnabled(true);
                        checkBox.setChecked(false);
                    }
                }
            }
        }
    };
}
