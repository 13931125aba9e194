/*
 * Entry point the bank app returns to. It reads the from_bankabc_param extra and rebroadcasts it
 * locally as pay_result, under the action that BankAbcPayment listens for.
 */
package com.hikvision.park.common.third.payment.bankpay.abc;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 农行支付回调页，将支付结果以本地广播转发。
 */

public class BankAbcCallbackActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = this.getIntent().getStringExtra("from_bankabc_param");

        Intent intent = new Intent("com.hikvision.park.bankabc.pay.result");
        intent.putExtra("pay_result", result);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Finishing at once keeps this pass-through page off the back stack.
        finish();
    }
}
