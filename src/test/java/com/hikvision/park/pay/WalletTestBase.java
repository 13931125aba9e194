package com.hikvision.park.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;
import com.hikvision.park.AppTestBase;

import org.junit.After;
import org.robolectric.util.ReflectionHelpers;

import localserver.State;

/** Helpers of the payment and wallet tests: the Alipay stand-in's answer, the account's last order. */
public abstract class WalletTestBase extends AppTestBase {

    /** Alipay installed, and what its pay call answers (test code only: the stand-in answers unpaid). */
    protected void alipayAnswers(String resultStatus) {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        shadowOf(ctx.getPackageManager()).installPackage(alipay);
        ReflectionHelpers.setStaticField(PayTask.class, "resultStatus", resultStatus);
    }

    @After
    public void alipayUnpaidAgain() {
        ReflectionHelpers.setStaticField(PayTask.class, "resultStatus", "6001");
    }

    /** The newest order of the account on the server. */
    protected static String lastOrderOf(String phone) {
        return server.inspect(st -> {
            String last = null;
            for (State.Order o : st.orders.values()) {
                if (st.users.get(o.userId).phone.equals(phone)) {
                    last = o.orderNo;
                }
            }
            return last;
        });
    }
}
