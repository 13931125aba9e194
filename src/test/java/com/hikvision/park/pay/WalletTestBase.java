package com.hikvision.park.pay;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cloud.api.CloudApi;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.xiangshan.R;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import localserver.State;

/** Helpers of the payment and wallet tests: paid top-ups, the Alipay stand-in's answer, the last toast. */
public abstract class WalletTestBase extends AppTestBase {

    /** Tops the account up through the app's API, the order paid by the payment app (server hook). */
    protected void topUp(int fen) {
        CloudApi api = CloudApi.createRetrofit(ctx);
        String orderNo = await(api.fetchOrderByStatus(fen, 1)).getOrderNo();
        server.markPaid(orderNo);
        await(api.fetchOrderState(orderNo, 1, 1));
    }

    /** Alipay installed, and what its pay call answers (test code only: the stand-in answers unpaid). */
    protected void alipayAnswers(String resultStatus) throws Exception {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        shadowOf(ctx.getPackageManager()).installPackage(alipay);
        setAlipayStatus(resultStatus);
    }

    @After
    public void alipayUnpaidAgain() throws Exception {
        setAlipayStatus("6001");
    }

    private static void setAlipayStatus(String resultStatus) throws Exception {
        Field status = PayTask.class.getDeclaredField("resultStatus");
        status.setAccessible(true);
        status.set(null, resultStatus);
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

    /** The text of the latest toast (the app's toasts carry a custom view). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString();
    }
}
