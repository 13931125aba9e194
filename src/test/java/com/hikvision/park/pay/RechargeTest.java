/*
 * Exercises the top-up screen from start to finish: amount checks shown as toasts, a paid top-up
 * that the test marks paid on the server, each channel that fails to pay, and an Alipay answer
 * that leaves the result pending. open must run first, because text and pay use the activity it
 * stores. stateText reads whichever dialog is newest, so tests first wait for it to be an
 * OrderStateCheckDialog.
 */
package com.hikvision.park.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hikvision.park.common.dialog.OrderStateCheckDialog;
import com.hikvision.park.common.dialog.PaymentDialog;
import com.hikvision.park.recharge.RechargeActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Top-up (RechargeActivity): the amount checks, a paid top-up, and each channel that does not pay. */
public class RechargeTest extends WalletTestBase {

    private RechargeActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Waits for the balance text, so assertions on it start from a filled value.
        waitFor(() -> text(R.id.balance_value_tv).length() > 0);
    }

    private String text(int id) {
        return text(activity, id);
    }

    private void typeAmount(String yuan) {
        TextView input = activity.findViewById(R.id.recharge_amount_input_edit);
        input.requestFocus();
        input.setText(yuan);
    }

    /** Recharge, pick the channel in the payment dialog (0: its default; a top-up offers no balance), pay. */
    private void pay(int channelCheckBox) {
        activity.findViewById(R.id.recharge_btn).performClick();
        waitFor(() -> shown(activity, PaymentDialog.class) != null);
        View dialog = shown(activity, PaymentDialog.class).getView();
        assertEquals(View.GONE, dialog.findViewById(R.id.balance_payment_rl).getVisibility());
        if (channelCheckBox != 0) {
            dialog.findViewById(channelCheckBox).performClick();
        } else {
            CheckBox preset = dialog.findViewById(R.id.bank_abc_chk);
            assertTrue("the preset channel can't be unticked", preset.isChecked() && !preset.isEnabled());
        }
        dialog.findViewById(R.id.pay_btn).performClick();
    }

    private static String stateText() {
        // Reads the newest dialog of any kind; before the order check dialog is showing, the view
        // lookup can fail.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.order_state_tv)).getText().toString();
    }

    @Test
    public void paidTopUpAddsExactlyTheTypedAmount() {
        String phone = newLoggedInAccount();
        open();
        assertEquals("0.00", text(R.id.balance_value_tv));
        alipayAnswers("9000");
        typeAmount("0.53");
        pay(R.id.alipay_chk);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderStateCheckDialog);
        // The server learns of the payment only from this call, so the dialog's later check finds
        // the order paid.
        server.markPaid(lastOrderOf(phone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> "账户充值成功".equals(stateText()));
        // 0.53 yuan is stored as 53, so server amounts are kept in hundredths of a yuan.
        assertEquals(53, server.balanceOf(phone));
        // Two more seconds of looper time pass before the screen's balance text is expected to
        // read 0.53.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "0.53".equals(text(R.id.balance_value_tv)));
    }

    @Test
    public void noAmountOrOneOverTheLimitIsRefused() {
        newLoggedInAccount();
        open();
        typeAmount("");
        activity.findViewById(R.id.recharge_btn).performClick();
        assertEquals("请选择或输入充值金额", toast());
        // One cent above the 10000 in the toast, so even the smallest excess is refused.
        typeAmount("10000.01");
        activity.findViewById(R.id.recharge_btn).performClick();
        assertEquals("单次充值金额不能超过10000元", toast());
        typeAmount("");
        activity.findViewById(R.id.recharge_btn).performClick();
        assertEquals("请选择或输入充值金额", toast());
        settle();
        // None of the three refused attempts opened a payment dialog.
        assertNull(shown(activity, PaymentDialog.class));
    }

    @Test
    public void channelsThatDoNotPaySaySo() {
        String phone = newLoggedInAccount();
        open();
        // 0 keeps the preset bank channel, whose app is not installed; WeChat is missing too,
        // while alipayAnswers installs Alipay with the given status.
        pay(0);
        waitFor(() -> "农行客户端未安装".equals(toast()));
        pay(R.id.wxpay_chk);
        waitFor(() -> "微信客户端未安装".equals(toast()));
        alipayAnswers("6001");
        pay(R.id.alipay_chk);
        waitFor(() -> "支付已取消".equals(toast()));
        alipayAnswers("4000");
        pay(R.id.alipay_chk);
        waitFor(() -> "支付失败：4000".equals(toast()));
        // None of the four attempts reached the server as paid, so the balance stays 0.
        assertEquals(0, server.balanceOf(phone));
    }

    @Test
    public void pendingAlipayResultIsCheckedWithTheServer() {
        String phone = newLoggedInAccount();
        open();
        alipayAnswers("8000");
        pay(R.id.alipay_chk);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderStateCheckDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The server has no payment for this answer, so after three seconds of looper time the
        // dialog stops asking and shows its close button.
        waitFor(() -> stateText().startsWith("未查询到支付结果"));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).getVisibility());
        assertEquals(0, server.balanceOf(phone));
        server.markPaid(lastOrderOf(phone));                                 // reported after the app stopped asking
        // A freshly opened screen loads the balance from the server, so the payment marked late
        // still appears.
        open();
        waitFor(() -> !"0.00".equals(text(R.id.balance_value_tv)));
        // Hundredths are shown as yuan with two decimals, so a balance of 53 would read 0.53.
        assertEquals(String.format("%.2f", server.balanceOf(phone) / 100.0), text(R.id.balance_value_tv));
    }
}
