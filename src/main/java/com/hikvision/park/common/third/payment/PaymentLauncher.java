/*
 * Picks a PaymentChannel from the type code (1, 2 or 101), checks it on a worker thread, and then
 * either starts the payment or tells the listener why it cannot. Channels send their results to
 * the handler, which converts them into listener codes. PaymentController is the listener and
 * decides what follows.
 */
package com.hikvision.park.common.third.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.third.payment.alipay.AlipayPayment;
import com.hikvision.park.common.third.payment.bankpay.abc.BankAbcPayment;
import com.hikvision.park.common.third.payment.wxpay.WxPayment;
import com.hikvision.park.xiangshan.R;

/**
 * 该类负责检查并唤起支付APP，并把支付结果回调给监听者
 */
public class PaymentLauncher {

    /**
     * Channels report with what 100. An arg1 of 1, or 2 (result pending), becomes 12288 so the order
     * state gets checked; -1 becomes failure 16384
     * with obj as the message, and 3 becomes cancel 8192. Other arg1 values are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Built with the no-argument Handler constructor, so messages run on the looper of the
        // thread that created the launcher.
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are dropped.
            switch (msg.what) {
                case Payment.PAY_RESULT:
                    if (Payment.PAY_SUCCESS == msg.arg1 || Payment.PAY_PENDING == msg.arg1) {
                        if (listener == null) return;
                        listener.onResult(12288, null);
                    } else if (Payment.PAY_FAILED == msg.arg1) {
                        listener.onResult(16384, msg.obj);
                    } else if (Payment.PAY_CANCELED == msg.arg1) {
                        listener.onResult(8192, null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private final Activity activity;

    /**
     * Holds the most recently created channel between calls.
     */
    private PaymentChannel channel;

    private PaymentLauncher.PaymentListener listener;

    public PaymentLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * 开始支付，如果目标支付应用未安装或不支持则通过监听回调通知
     *
     * @param type 支付方式
     */
    public void startPay(final int type, final String payInfo) {
        if (1 == type) {
            channel = new AlipayPayment(activity, handler);
        } else if (2 == type) {
            channel = new WxPayment(activity, handler);
        } else if (101 == type) {
            channel = new BankAbcPayment(activity, handler);
        }
        // A final copy lets the worker use the channel chosen by this call, even if startPay runs
        // again.
        final PaymentChannel current = channel;
        // getResultCode and pay run off the main thread. The not-supported and not-installed
        // outcomes return through runOnUiThread, while pay reports through the handler.
        new Thread(new Runnable() {
            public void run() {
                int resCode = current.getResultCode();
                if (Payment.ACCOUNT_VALID == resCode) {
                    current.pay(payInfo);
                } else if (Payment.APPLICATION_NOT_SUPPORT_API == resCode) {
                    PLog.w(activity.getString(R.string.wx_not_support));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(16384,
                                    activity.getString(R.string.wx_not_support));
                        }
                    });
                } else if (Payment.APPLICATION_NOT_EXIST == resCode) {
                    PLog.w("Payment app is not installed");
                    activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // type is passed as the data so the controller can name the
                                // missing app.
                                listener.onResult(4096, type);
                            }
                        });
                }
            }
        }).start();
    }

    /**
     * Must be set before startPay, because the worker's failure paths call the listener directly.
     */
    public void setListener(PaymentLauncher.PaymentListener listener) {
        this.listener = listener;
    }

    /**
     * 结果回调监听：4096 没有安装对应的应用，8192 取消支付，12288 支付成功，16384 支付失败
     */
    interface PaymentListener {

        void onResult(int resultCode, Object resultData);
    }
}
