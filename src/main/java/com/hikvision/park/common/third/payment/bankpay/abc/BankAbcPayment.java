/*
 * Pays through the bank's SDK by launching its app and waiting for a local broadcast with the
 * outcome. pay registers a fresh result receiver, then starts the bank app with
 * BankAbcCallbackActivity as the return target. That activity rebroadcasts the result under the
 * action registered here. The receiver parses the result string, posts a PAY_RESULT message to the
 * Handler and unregisters itself. The receiver must be in place before the bank app starts, or the
 * broadcast finds no listener.
 */
package com.hikvision.park.common.third.payment.bankpay.abc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bankabc.sdk.BankAbcPayApi;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.third.payment.Payment;
import com.hikvision.park.common.third.payment.PaymentChannel;

/**
 * 农行支付渠道实现，基于农行移动支付平台实现.
 */

public class BankAbcPayment implements PaymentChannel {
    private final Activity activity;
    /**
     * Receiver currently registered, if any; replaced on each pay call.
     */
    private BankAbcResultReceiver receiver;
    private Handler handler;

    public BankAbcPayment(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public int getResultCode() {
        boolean isAbcInstalled = BankAbcPayApi.isBankAbcAppInstalled(activity);
        if (isAbcInstalled) {
            return Payment.ACCOUNT_VALID;
        } else {
            return Payment.APPLICATION_NOT_EXIST;
        }
    }

    /**
     * bankabc pay callback receiver.
     */
    private class BankAbcResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty result is logged and treated as a failed payment with no state.
            String resultMsg = intent.getStringExtra("pay_result");
            if (TextUtils.isEmpty(resultMsg)) {
                PLog.e("BankABC pay result is empty!!!");
                resultMsg = "";
            }
            PLog.d(resultMsg);
            String state = null;
            String msg = null;
            int payResult;
            // The result is key=value pairs joined by &. Example: "STT=0000&Msg=ok" gives state
            // "0000" and msg "ok", so PAY_SUCCESS with obj "ok". Keys are matched with contains. A
            // pair without = keeps its whole text, because indexOf returns -1 and substring starts
            // at 0.
            String[] strArr = resultMsg.split("&");
            for (String str : strArr) {
                if (str.contains("STT")) {
                    state = str.substring(str.indexOf("=") + 1);
                } else if (str.contains("Msg")) {
                    msg = str.substring(str.indexOf("=") + 1);
                } else if (str.contains("TokenID")) {
                    str.substring(str.indexOf("=") + 1);
                }
            }

            if (TextUtils.equals(state, "0000")) {
                payResult = Payment.PAY_SUCCESS;
            } else if (TextUtils.equals(state, "9999")) {
                payResult = Payment.PAY_CANCELED;
            } else {
                payResult = Payment.PAY_FAILED;
            }
            Message message = Message.obtain();
            message.what = Payment.PAY_RESULT;
            message.arg1 = payResult;
            // obj prefers the message text and falls back to the state, which stays null if no STT
            // pair came back.
            message.obj = !TextUtils.isEmpty(msg) ? msg : state;
            handler.sendMessage(message);

            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    @Override
    public void pay(String orderInfo) {
        // register receiver
        if (receiver != null) {
            // Dropping the old receiver keeps a single listener, so one result broadcast yields
            // one message.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
        receiver = new BankAbcResultReceiver();
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(receiver, new IntentFilter("com.hikvision.park.bankabc.pay.result"));

        BankAbcPayApi.startBankAbcPay(activity, "com.hikvision.park.xiangshan", "com.hikvision.park" +
                ".common.third.payment.bankpay.abc.BankAbcCallbackActivity", "pay", orderInfo);
    }
}
