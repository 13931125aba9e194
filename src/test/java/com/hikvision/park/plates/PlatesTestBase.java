package com.hikvision.park.plates;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.OrderBean;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.xiangshan.R;

import org.robolectric.shadows.ShadowToast;

/** Small helpers shared by the plate, vehicle, withholding and registration tests. */
abstract class PlatesTestBase extends AppTestBase {

    protected String phone;

    /** A plate number of this test's account: prefix + the phone's last five digits. */
    protected String plate(String prefix) {
        return prefix + phone.substring(6);
    }

    protected PlateInfo bind(String plateNo) {
        return await(CloudApi.createRetrofit(ctx).bindPlate(plateNo, 1, 0, 0));
    }

    /** Tops the balance up as the recharge screen does with a paid channel order. */
    protected void recharge(int fen) {
        CloudApi api = CloudApi.createRetrofit(ctx);
        OrderBean order = await(api.fetchOrderByStatus(fen, 1));
        server.markPaid(order.getOrderNo());
        await(api.fetchOrderState(order.getOrderNo(), 1, 1));
    }

    protected <T> T serverPlate(String plateNo, java.util.function.Function<localserver.State.Plate, T> field) {
        return server.inspect(s -> s.plates.stream().filter(p -> p.plateNo.equals(plateNo))
                .findFirst().map(field).orElse(null));
    }

    static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(com.hikvision.common.R.id.toast_tv)).getText().toString();
    }

    /** The shown confirm dialog whose content contains the text, or null. */
    static ConfirmDialog dialog(FragmentManager fm, String content) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ConfirmDialog && f.isAdded() && !f.isRemoving() && f.getView() != null
                    && ((TextView) f.getView().findViewById(R.id.content_tv)).getText().toString().contains(content)) {
                return (ConfirmDialog) f;
            }
            ConfirmDialog d = f.isAdded() ? dialog(f.getChildFragmentManager(), content) : null;
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /** Waits for the confirm dialog with that content and presses its positive button. */
    static void confirm(FragmentActivity a, String content) {
        waitFor(() -> dialog(a.getSupportFragmentManager(), content) != null);
        dialog(a.getSupportFragmentManager(), content).getView().findViewById(R.id.positive_btn).performClick();
        settle();
    }

    /** The visible view showing exactly that text, or null. */
    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(FragmentActivity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }
}
