package com.hikvision.park.bags;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.OrderBean;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.PaymentDialog;
import com.hikvision.park.xiangshan.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Helpers shared by the bag and coupon screen tests: a plate, money, the package picker and paying. */
public abstract class PayTestSupport extends AppTestBase {

    protected String phone;

    /** The colour newAccountWithPlate binds (blue unless a test says otherwise). */
    protected int plateColor = 1;

    /** A new logged-in account (phone) with a default plate and the given balance (fen); returns the plate. */
    protected String newAccountWithPlate(int balance) {
        phone = newLoggedInAccount();
        String plate = "浙K" + phone.substring(phone.length() - 5);
        CloudApi api = CloudApi.createRetrofit(ctx);
        await(api.bindPlate(plate, plateColor, 1, 0));
        loginAs(phone, "abc12345");
        if (balance > 0) {
            OrderBean order = await(api.fetchOrderByStatus(balance, 1));
            server.markPaid(order.getOrderNo());
            await(api.fetchOrderState(order.getOrderNo(), 1, 1));
        }
        return plate;
    }

    /** Picks the index-th entry of the package picker on screen and confirms. */
    protected static void pick(int index) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(index);
        dialog.findViewById(R.id.confirm_btn).performClick();
    }

    /** Pays the open payment dialog with the balance and lets the order take effect (as the app polls it). */
    protected static void payWithBalance(FragmentActivity activity) {
        waitFor(() -> shown(activity.getSupportFragmentManager(), PaymentDialog.class) != null);
        shown(activity.getSupportFragmentManager(), PaymentDialog.class).getView().findViewById(R.id.pay_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.hikvision.park.common.dialog.OrderStateCheckDialog);
        Dialog check = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> check.findViewById(R.id.order_state_img).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Confirms the open ConfirmDialog. */
    protected static void confirm(FragmentActivity activity) {
        waitFor(() -> shown(activity.getSupportFragmentManager(), ConfirmDialog.class) != null);
        shown(activity.getSupportFragmentManager(), ConfirmDialog.class).getView().findViewById(R.id.positive_btn).performClick();
    }

    /** The dialog fragment of that type shown anywhere in the activity, with its view. */
    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T inner = shown(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
