/*
 * Checks whether the Alipay app is installed and runs an Alipay payment, mapping the SDK's result
 * status onto the Payment status constants. pay does not return the outcome. It posts the outcome
 * as a message to the handler given at construction, so callers read results from that handler.
 */
package com.hikvision.park.common.third.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.hikvision.common.util.AppUtils;
import com.hikvision.park.common.third.payment.Payment;

import java.util.Map;

public class AliPayment implements Payment {

    private PayTask mPayTask;
    private Handler mPayHandler;
    private Activity mActivity;

    public AliPayment(Activity activity, Handler payHandler) {
        mActivity = activity;
        mPayTask = new PayTask(activity);
        mPayHandler = payHandler;
    }

    @Override
    public int isPaymentValid() {
        return AppUtils.isAppInstalled(mActivity, "com.eg.android.AlipayGphone") ? 256 :
                768;
    }

    @Override
    public void pay(String orderInfo) {

        // pay uses the map that payV2 returns directly, so it waits for that call to finish before
        // it reports anything.
        Map<String, String> result = mPayTask.payV2(orderInfo, true);
        final AlipayResult payResult = new AlipayResult(result);
        payResult.getResult();
        final String resultStatus = payResult.getResultStatus();
        int status = Payment.PAY_FAILED;
        // 判断resultStatus
        if (TextUtils.equals(resultStatus, "9000")) {
            status = Payment.PAY_SUCCESS;
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                status = Payment.PAY_PENDING;
            } else if (TextUtils.equals(resultStatus, "6001")) {
                status = Payment.PAY_CANCELED;
            } else {
                status = Payment.PAY_FAILED;
            }
        }
        // arg1 carries the mapped status and obj carries the raw status string, so a handler can
        // still tell apart the codes that all map to PAY_FAILED.
        Message msg = new Message();
        msg.what = Payment.PAY_RESULT;
        msg.arg1 = status;
        msg.obj = resultStatus;
        mPayHandler.sendMessage(msg);

    }
}
