// Stand-in for the Agricultural Bank of China pay SDK's BankAbcPayApi (not served). The bank app is
// a device that is never installed here: isBankAbcAppInstalled answers false and startBankAbcPay
// starts nothing, as when the app is absent.
package com.bankabc.sdk;

import android.content.Context;
import android.util.Log;

public class BankAbcPayApi {

    public static boolean isBankAbcAppInstalled(Context context) {
        return false;
    }

    public static void startBankAbcPay(Context context, String appPackage, String callbackActivity,
            String method, String tokenId) {
        Log.w("BankAbcPayApi", "ABC bank app not installed, payment not started");
    }
}
