/*
 * Picks an Alipay or WeChat Pay Payment by type, checks it on a background thread, and turns its
 * outcomes into status codes for a single listener. pay creates the channel with the activity and
 * mHandler. A new thread then calls isPaymentValid and either starts the payment or posts an error
 * code to the UI thread. The channel reports results later as PAY_RESULT messages on mHandler,
 * which maps them to listener codes. Set the listener before calling pay, because the error paths
 * call it without checking for null.
 */
package com.hikvision.park.common.third.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hikvision.park.common.third.payment.alipay.AliPayment;
import com.hikvision.park.common.third.payment.wxpay.WxPayment;
import com.hikvision.park.xiangshan.R;

import org.apache.log4j.Logger;

/**
 * 支付.
 */

public class PaymentHelper {

    /**
     * 支付方式.
     */
    public static class PaymentType {
        /**
         * These are the values for pay's paymentType; pay creates a channel only for ALIPAY and
         * WXPAY.
         */
        public static int ALIPAY = 1;
        public static int WXPAY = 2;
        public static int BALANCE = 3;
    }

    /**
     * 获取支付状态.
     */
    interface OnGetPaymentStatusListener {
        /**
         * paymentStatus is 12288, 16384, 8192 or 4096. object is msg.obj, a message string, null
         * or the payment type, depending on which path reports.
         */
        void getPaymentStatus(int paymentStatus, Object object);
    }

    /**
     * A single logger shared by all instances; it records the warnings from pay's error paths.
     */
    static final Logger log = Logger.getLogger(PaymentHelper.class);

    /**
     * Used to build the payment channel, to read string resources and to post callbacks to the UI
     * thread.
     */
    final Activity mActivity;

    public PaymentHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Only one listener is held, and calling the setter again replaces it.
     */
    OnGetPaymentStatusListener mOnGetPaymentStatusListener;

    public void setOnGetPaymentStatusListener(OnGetPaymentStatusListener listener) {
        this.mOnGetPaymentStatusListener = listener;
    }

    /**
     * Reassigned on each pay call with ALIPAY or WXPAY; with any other type the instance from the
     * previous call is kept.
     */
    Payment mPayment;

    // 回调的支付状态：12288 成功，16384 失败，8192 取消，4096 未安装支付客户端
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only PAY_RESULT messages are handled, and every other what value is ignored.
            switch (msg.what) {
                case Payment.PAY_RESULT:
                    // arg1 carries the client-side result. PAY_PENDING, PAY_STARTED and
                    // PAY_STOPPED match no branch, so they trigger no callback.
                    if ((Payment.PAY_SUCCESS == msg.arg1)) {
                        if (mOnGetPaymentStatusListener != null) {
                            mOnGetPaymentStatusListener.getPaymentStatus(12288, msg.obj);
                        }
                    } else if ((Payment.PAY_FAILED == msg.arg1)) {
                        if (mOnGetPaymentStatusListener != null) {
                            // Success and failure forward msg.obj to the listener. Cancel passes
                            // null.
                            mOnGetPaymentStatusListener.getPaymentStatus(16384, msg.obj);
                        }
                    } else if ((Payment.PAY_CANCELED == msg.arg1)) {
                        if (mOnGetPaymentStatusListener != null) {
                            mOnGetPaymentStatusListener.getPaymentStatus(8192, null);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 按支付方式发起订单支付.
     */
    public void pay(final int paymentType, final String orderStr) {
        // Example: paymentType 2 equals WXPAY, so a WxPayment is created with the same activity
        // and handler.
        if (PaymentType.ALIPAY == paymentType) {
            mPayment = new AliPayment(mActivity, mHandler);
        } else if (PaymentType.WXPAY == paymentType) {
            mPayment = new WxPayment(mActivity, mHandler);
        }
        // The check and the payment call run off the calling thread. Channel results come back
        // through mHandler, which is bound to the looper of the thread that constructed this
        // helper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 第一步检测是否可用.
                int status = mPayment.isPaymentValid();
                // 第二步
                if (Payment.ACCOUNT_VALID == status) {
                    // 支付
                    mPayment.pay(orderStr);
                } else if (Payment.APPLICATION_NOT_SUPPORT_API == status) {
                    // When the API is not supported, the listener gets the failure code 16384 with
                    // the localized message as its object. The call is posted to the UI thread,
                    // just like the handler callbacks.
                    log.warn(mActivity.getString(R.string.wx_not_support));
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mOnGetPaymentStatusListener.getPaymentStatus(16384,
                                    mActivity.getString(R.string.wx_not_support));
                        }
                    });
                } else if (Payment.APPLICATION_NOT_EXIST == status) {
                    // When the client app is missing, code 4096 is sent with paymentType as the
                    // object so the listener can tell which client it is. ACCOUNT_NOT_EXIST, or
                    // any other status, reaches no branch and reports nothing.
                    log.warn("Payment app is not installed");
                    // 未安装支付客户端
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mOnGetPaymentStatusListener.getPaymentStatus(4096,
                                    paymentType);
                        }
                    });
                }
            }
        }).start();
    }

}
