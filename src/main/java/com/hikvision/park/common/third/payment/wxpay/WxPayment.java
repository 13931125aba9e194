/*
 * Pays through the WeChat SDK. The constructor binds the SDK to the app id, and getResultCode
 * reports whether WeChat is installed and new enough for payment. pay parses the server's JSON
 * into a WxPayReq, registers a local receiver for the result action, then sends a PayReq built
 * from those fields. The receiver reads err_code and err_str from the broadcast, posts a
 * PAY_RESULT message to the Handler and unregisters itself. A request that parses to null fails at
 * once through the same kind of message.
 */
package com.hikvision.park.common.third.payment.wxpay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cloud.api.bean.WxPayReq;
import com.google.gson.Gson;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.third.payment.Payment;
import com.hikvision.park.common.third.payment.PaymentChannel;
import com.hikvision.park.xiangshan.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付实现类
 */

public class WxPayment implements PaymentChannel {

    private final IWXAPI api;
    private final Activity activity;
    /**
     * Receiver currently registered for the result action; pay replaces it so that only one
     * listens.
     */
    private PaymentResultReceiver resultReceiver;
    private Handler handler;

    public WxPayment(Activity activity, Handler handler) {
        this.handler = handler;
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
    }

    @Override
    public int getResultCode() {
        if (!api.isWXAppInstalled()) {
            return Payment.APPLICATION_NOT_EXIST;
        }

        // Checked after installation, so a missing app reports APPLICATION_NOT_EXIST rather than
        // an unsupported API.
        if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            return Payment.APPLICATION_NOT_SUPPORT_API;
        }

        return Payment.ACCOUNT_VALID;
    }

    public class PaymentResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without err_code reads as -1 and so maps to PAY_FAILED below.
            int errCode = intent.getIntExtra("err_code", -1);
            String errStr = intent.getStringExtra("err_str");
            PLog.i("wx pay err code : " + errCode + ", err str : " + errStr);
            int payResult;
            switch (errCode) {
                case 0:
                    payResult = Payment.PAY_SUCCESS;
                    break;
                case -2:
                    payResult = Payment.PAY_CANCELED;
                    break;
                default:
                    payResult = Payment.PAY_FAILED;
            }
            PLog.w("WxPay receive result : " + payResult);
            Message message = Message.obtain();
            message.what = Payment.PAY_RESULT;
            message.arg1 = payResult;
            // obj falls back to the numeric code, e.g. "-1", when no error text arrived.
            message.obj = TextUtils.isEmpty(errStr) ? String.valueOf(errCode) : errStr;
            handler.sendMessage(message);


            // Unregisters whatever receiver the field holds, which is this one unless pay ran
            // again meanwhile.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
        }
    }

    @Override
    public void pay(String orderInfo) {
        PLog.d("get server pay params:" + orderInfo);
        // Gson returns null for empty input, which takes the failure branch below; malformed JSON
        // throws out of pay instead.
        WxPayReq wxPayReq = new Gson().fromJson(orderInfo, WxPayReq.class);
        if (wxPayReq != null) {
            if (resultReceiver != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(resultReceiver);
            }
            resultReceiver = new PaymentResultReceiver();
            // The receiver is registered before sendReq, so a result broadcast cannot arrive with
            // no listener.
            LocalBroadcastManager.getInstance(activity)
                    .registerReceiver(resultReceiver, new IntentFilter("com.hik.park.wx.pay.result"));

            PayReq request = new PayReq();

            request.appId = wxPayReq.getAppid();
            request.partnerId = wxPayReq.getPartnerid();
            request.prepayId = wxPayReq.getPrepayid();
            request.nonceStr = wxPayReq.getNoncestr();
            request.timeStamp = wxPayReq.getTimestamp();
            request.packageValue = wxPayReq.getPackageStr();
            request.sign = wxPayReq.getSign();
            api.sendReq(request);
        } else {
            PLog.e("WxPay Req is null");

            Message message = Message.obtain();
            message.what = Payment.PAY_RESULT;
            message.arg1 = Payment.PAY_FAILED;
            message.obj = activity.getString(R.string.wxpay_req_param_exception);
            handler.sendMessage(message);
        }
    }
}
