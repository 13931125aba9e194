/*
 * Broadcast receiver that registers the app id with the WeChat SDK whenever it receives an intent.
 */
package com.hikvision.park.common.third.payment.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hikvision.common.logging.PLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信注册广播接收器.
 */

public class WXAppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The API is created without an app id; the id is supplied through registerApp.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        PLog.i("wx app register");
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }
}
