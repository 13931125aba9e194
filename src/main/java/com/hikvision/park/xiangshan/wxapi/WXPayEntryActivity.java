/*
 * Receives WeChat callback intents, hands them to the WeChat SDK, and turns a payment response
 * into a local broadcast carrying the error code and text before closing. onNewIntent repeats the
 * onCreate handling for an instance that is already running, and other response types are dropped.
 */
package com.hikvision.park.xiangshan.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：微信支付完成后由微信启动，将支付结果以本地广播转发给 WxPayment，然后关闭。
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // An intent that does not come from WeChat carries no result: nothing to relay.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest callback instead of the one that first started
        // the activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // WxPayment waits for this broadcast: 0 paid, -2 cancelled, anything else failed.
            Intent intent = new Intent("com.hik.park.wx.pay.result");
            intent.putExtra("err_code", resp.errCode);
            intent.putExtra("err_str", resp.errStr);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Called for every response type, so the page closes once WeChat answers, whether or not
        // anything was broadcast.
        finish();
    }
}
