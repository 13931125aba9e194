package com.hikvision.park;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.cloud.api.UserSession;
import com.cloud.api.bean.LoginInfo;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.OrderStateCheckDialog;
import com.hikvision.park.common.dialog.PaymentDialog;
import com.hikvision.park.common.third.jpush.JPushHelper;
import com.hikvision.park.xiangshan.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import rx.Observable;
import rx.Subscriber;

/** Base of the screen tests: one local server per JVM, the app pointed at it by its debug server setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static LocalServer server;
    private static final AtomicInteger PHONES = new AtomicInteger();

    protected Context ctx;
    /** The phone of the account newLoggedInAccount made last. */
    protected String phone;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = LocalServer.start(0);
        }
        server.resetClock();
        ctx = RuntimeEnvironment.getApplication();
        UserSession.load(ctx).clear();
        SPUtils.put(ctx, "DEBUG_MSP_URL", server.baseUrl());
        UserSession.load(ctx).setDebugMspUrl(server.baseUrl());
    }

    /** Runs the main looper and lets io threads work until the condition holds (30 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued work run for a while (io answers, posted rebinding), for screens with nothing to wait on. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first value of an app API call, run as the app runs it (io thread, answer on the main looper). */
    protected static <T> T await(Observable<T> call) {
        final List<Object> box = new ArrayList<>();
        call.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                if (box.isEmpty()) {
                    box.add(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                box.add(e);
            }

            @Override
            public void onNext(T t) {
                box.add(t);
            }
        });
        waitFor(() -> !box.isEmpty());
        if (box.get(0) instanceof Throwable) {
            throw new AssertionError((Throwable) box.get(0));
        }
        @SuppressWarnings("unchecked") T t = (T) box.get(0);
        return t;
    }

    /** Registers a new account on the server through the app's API and returns its phone number. */
    protected String newAccount(String password) {
        String phone = freshPhone();
        CloudApi api = CloudApi.createRetrofit(ctx);
        await(api.getVerificationCode(phone));
        await(api.register(phone, MD5Utils.getMD5(password), server.lastSmsCode(phone)));
        return phone;
    }

    /** A phone number no account has. */
    protected static String freshPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Logs in as the app's login screen does on success (session, saved account, push resumed). */
    protected LoginInfo loginAs(String account, String password) {
        String md5 = MD5Utils.getMD5(password);
        LoginInfo info = await(CloudApi.createRetrofit(ctx).login(account, md5, UserSession.load(ctx).getLocateCity(), 1, 2, "test-device", "Robolectric"));
        info.getUserInfo().setPassword(md5);
        info.getUserInfo().setUserType(1);
        UserSession.load(ctx).saveLogin(info);
        SPUtils.put(ctx, "ACCT", info.getUserInfo().getUserName());
        SPUtils.put(ctx, "PSW", md5);
        JPushHelper.resumePush(ctx);
        return info;
    }

    /** A new account, logged in. */
    protected String newLoggedInAccount() {
        phone = newAccount("abc12345");
        loginAs(phone, "abc12345");
        return phone;
    }

    /** A new logged-in account with a default plate (prefix + the phone's last five digits) and fen on its balance. */
    protected String newAccountWithPlate(String prefix, int plateColor, int fen) {
        newLoggedInAccount();
        String plate = prefix + phone.substring(6);
        await(CloudApi.createRetrofit(ctx).bindPlate(plate, plateColor, 1, 0));
        loginAs(phone, "abc12345"); // the session carries the plate
        if (fen > 0) {
            topUp(fen);
        }
        return plate;
    }

    /** Tops the balance up as the recharge screen does, the channel's order reported paid (server hook). */
    protected void topUp(int fen) {
        CloudApi api = CloudApi.createRetrofit(ctx);
        String orderNo = await(api.fetchOrderByStatus(fen, 1)).getOrderNo();
        server.markPaid(orderNo);
        await(api.fetchOrderState(orderNo, 1, 1));
    }

    /** The text of the latest toast (the app's own toast view, or a plain one), or null. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        TextView tv = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.toast_tv);
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row at the position of a list, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown fragment of that type (dialogs too) anywhere in the activity, or null. */
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return shown(activity.getSupportFragmentManager(), type, "");
    }

    /** The same, one with a text that contains text. */
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type, String text) {
        return shown(activity.getSupportFragmentManager(), type, text);
    }

    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type, String text) {
        for (Fragment f : fm.getFragments()) {
            if (!f.isAdded() || f.isRemoving()) {
                continue;
            }
            if (type.isInstance(f) && f.getView() != null
                    && (text.isEmpty() || visibleTexts(f.getView()).stream().anyMatch(t -> t.contains(text)))) {
                return type.cast(f);
            }
            T inner = shown(f.getChildFragmentManager(), type, text);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Waits for the fragment (dialog) of that type and taps a button in it. */
    protected static void tap(FragmentActivity activity, Class<? extends Fragment> type, int buttonId) {
        waitFor(() -> shown(activity, type) != null);
        shown(activity, type).getView().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the ConfirmDialog whose text contains content ("": any) and taps its positive button. */
    protected static void confirm(FragmentActivity activity, String content) {
        waitFor(() -> shown(activity, ConfirmDialog.class, content) != null);
        shown(activity, ConfirmDialog.class, content).getView().findViewById(R.id.positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the index-th entry of the package picker once it shows (-1: as it opens), and confirms it. */
    protected static void pick(int index) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (index >= 0) {
            find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(index);
        }
        dialog.findViewById(R.id.confirm_btn).performClick();
    }

    /** Pays in the shown payment dialog with its default (the balance when enough), until the order state is shown and closed. */
    protected static void payWithBalance(FragmentActivity activity) {
        tap(activity, PaymentDialog.class, R.id.pay_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderStateCheckDialog);
        Dialog check = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the state is asked after 3 s
        waitFor(() -> check.findViewById(R.id.order_state_img).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // and closes 2 s after success
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The visible texts of an activity's window, in layout order. */
    protected static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    protected static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
