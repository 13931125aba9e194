/*
 * Pays through the Alipay SDK and reports the outcome to the caller's Handler. getResultCode
 * reports whether the Alipay app package is installed. pay hands the order string to PayTask and
 * reads resultStatus from the returned map. It maps that status to a Payment code and posts a
 * PAY_RESULT message, with the code as arg1 and the raw status as obj.
 */
package com.hikvision.park.common.third.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.hikvision.common.util.AppUtils;
import com.hikvision.park.common.third.payment.Payment;
import com.hikvision.park.common.third.payment.PaymentChannel;

import java.util.Map;

/**
 * 支付宝支付渠道实现类
 */

public class AlipayPayment implements PaymentChannel {
    private Activity activity;
    private Handler handler;
    private PayTask payTask;

    public AlipayPayment(Activity activity, Handler handler) {
        this.activity = activity;
        // PayTask is bound to the Activity once here and reused for every pay call.
        payTask = new PayTask(activity);
        this.handler = handler;
    }

    @Override
    public int getResultCode() {
        if (AppUtils.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
            return Payment.ACCOUNT_VALID;
        } else {
            return Payment.APPLICATION_NOT_EXIST;
        }
    }

    @Override
    public void pay(String orderInfo) {
        // payV2 returns its result map directly, so the message below is sent only after the
        // Alipay flow has come back to this call.
        Map<String, String> result = payTask.payV2(orderInfo, true);
        AlipayResult alipayResult = new AlipayResult(result);
        alipayResult.getResult();
        String resultStatus = alipayResult.getResultStatus();

        // 将支付宝返回的 resultStatus 映射为支付结果
        int arg1;
        if (TextUtils.equals(resultStatus, "9000")) {
            arg1 = Payment.PAY_SUCCESS;
        } else if (TextUtils.equals(resultStatus, "8000")) {
            arg1 = Payment.PAY_PENDING;
        } else if (TextUtils.equals(resultStatus, "6001")) {
            arg1 = Payment.PAY_CANCELED;
        } else {
            // Any other status, including a null one, falls to PAY_FAILED.
            arg1 = Payment.PAY_FAILED;
        }
        Message message = new Message();
        message.what = Payment.PAY_RESULT;
        message.arg1 = arg1;
        message.obj = resultStatus;
        handler.sendMessage(message);
    }
}
