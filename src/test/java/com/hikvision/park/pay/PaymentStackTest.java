/*
 * Drives PaymentController the way the app's screens do, with a coupon purchase request, and
 * records each callback as a string in results. startPayment must come before dialogView, which
 * waits for the fragment tagged "pay" to have a view. checkOrderState then opens the order check
 * dialog for a created order and returns its settled text. The tests cover how the balance is
 * offered, a balance spent between choosing and paying, and requests the server refuses. They also
 * cover a WeChat response handed from the entry activity to the handler the payment was built
 * with.
 */
package com.hikvision.park.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.api.CloudApi;
import com.hikvision.park.common.dialog.OrderStateCheckDialog;
import com.hikvision.park.common.third.payment.CouponPayRequest;
import com.hikvision.park.common.third.payment.PaymentController;
import com.hikvision.park.common.third.payment.wxpay.WxPayment;
import com.hikvision.park.xiangshan.R;
import com.hikvision.park.xiangshan.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The payment stack as the bag, booking and coupon screens call it (here buying coupon 1 of lot 101, 4 元):
 * too little balance, refusals, and WeChat's result relay (balance payment: the coupon, bag and booking tests).
 */
public class PaymentStackTest extends WalletTestBase {

    /**
     * Replaced by every startPayment call, so dialogView and checkOrderState act on the latest
     * payment.
     */
    private AppCompatActivity host;
    /**
     * Kept across payments within one test, which is why the second refusal is read at index 1.
     */
    private final List<String> results = new ArrayList<>();

    /** Starts a payment as the screens do; results get "created <orderNo> <payType>" or "failed <code> <msg>". */
    private void startPayment(int couponId, int amount) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CouponPayRequest request = new CouponPayRequest();
        request.couponId = couponId;
        request.amount = amount;
        new PaymentController.Builder(host).withRequest(request).withCallback(new PaymentController.PaymentCallback() {
            @Override
            public void onPayFailed(int resultCode, String msg) {
                results.add("failed " + resultCode + " " + msg);
            }

            @Override
            public void onOrderCreated(String orderNo, int payType) {
                results.add("created " + orderNo + " " + payType);
            }
        }).build().startPayment(host.getSupportFragmentManager(), "pay");
    }

    private View dialogView() {
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("pay") != null
                && host.getSupportFragmentManager().findFragmentByTag("pay").getView() != null);
        return host.getSupportFragmentManager().findFragmentByTag("pay").getView();
    }

    /** Opens the order state check as every caller does and returns its text once answered. */
    private String checkOrderState(String orderNo) {
        OrderStateCheckDialog dialog = new OrderStateCheckDialog(host, orderNo, 3, 3);
        dialog.show();
        // Moves the main looper clock on by three seconds, so work the dialog schedules within
        // that time runs without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView state = dialog.findViewById(R.id.order_state_tv);
        // Waits past any text starting with "支付完成", so the returned text is the answer that
        // replaced it.
        waitFor(() -> !state.getText().toString().startsWith("支付完成"));
        return state.getText().toString();
    }

    @Test
    public void tooLittleBalanceCannotBeChosenAndIsRefusedWhenSpentMeanwhile() {
        String phone = newLoggedInAccount();
        startPayment(1, 400);
        View dialog = dialogView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.balance_not_enough_tv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.balance_chk).getVisibility());
        assertTrue(((CheckBox) dialog.findViewById(R.id.bank_abc_chk)).isChecked());

        // After a 500 top-up, the same 400 purchase offers the balance and preselects it.
        topUp(500);
        startPayment(1, 400);
        dialog = dialogView();
        assertTrue(((CheckBox) dialog.findViewById(R.id.balance_chk)).isChecked());
        CloudApi api = CloudApi.createRetrofit(ctx);
        String other = await(api.fetchOrderByPage(2, 3)).getOrderNo();
        // Spends from the balance through the app's own API after the dialog chose it. The final
        // 200 shows this call took 300 of the 500, leaving less than the 400 that pay then asks
        // for.
        await(api.fetchOrderState(other, 3, 3));
        dialog.findViewById(R.id.pay_btn).performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals("余额不足，支付失败", checkOrderState(lastOrderOf(phone)));
        assertEquals(200, server.balanceOf(phone));
    }

    @Test
    public void orderThatCannotBeCreatedOrCostsNothingFails() {
        newLoggedInAccount();
        startPayment(1, 0);
        waitFor(() -> !results.isEmpty()); // after the balance is fetched
        assertEquals("failed 16384 支付金额有误", results.get(0));
        // The zero amount is refused before the dialog is added, so no fragment carries the tag.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("pay"));

        // Coupon 999 is not on the server, so the dialog opens and the failure comes only after
        // pay is pressed.
        startPayment(999, 400);
        dialogView().findViewById(R.id.pay_btn).performClick();
        waitFor(() -> results.size() == 2);
        assertEquals("failed 16384 优惠券不存在", results.get(1));
    }

    @Test
    public void weChatResultIsRelayedToTheWaitingPayment() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Message> reported = new ArrayList<>();
        new WxPayment(host, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles the original message once handleMessage
                // returns.
                reported.add(Message.obtain(msg));
            }
        }).pay("{\"appid\":\"wx0\",\"partnerid\":\"1900000000\",\"prepayid\":\"wx1\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"S\"}");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        resp.errStr = "用户取消";
        // The response goes to an entry activity built separately from WxPayment, yet it must
        // reach the handler the payment was created with.
        entry.onResp(resp);
        settle();
        assertEquals(1, reported.size());
        // The errCode -2 response is expected as arg1 3, with errStr passed as obj.
        assertEquals(3, reported.get(0).arg1);
        assertEquals("用户取消", reported.get(0).obj);
        assertTrue(entry.isFinishing());
    }
}
