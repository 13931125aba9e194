package com.hikvision.park;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.api.CloudApi;
import com.cloud.api.UserSession;
import com.cloud.api.bean.LoginInfo;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** Runs the main looper and lets io threads work until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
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
        String phone = String.format("139%08d", PHONES.incrementAndGet());
        CloudApi api = CloudApi.createRetrofit(ctx);
        await(api.getVerificationCode(phone));
        await(api.register(phone, MD5Utils.getMD5(password), server.lastSmsCode(phone)));
        return phone;
    }

    /** Logs in as the app's login screen does on success (session, saved account). */
    protected LoginInfo loginAs(String account, String password) {
        String md5 = MD5Utils.getMD5(password);
        LoginInfo info = await(CloudApi.createRetrofit(ctx).login(account, md5, UserSession.load(ctx).getLocateCity(), 1, 2, "test-device", "Robolectric"));
        info.getUserInfo().setPassword(md5);
        info.getUserInfo().setUserType(1);
        UserSession.load(ctx).saveLogin(info);
        SPUtils.put(ctx, "ACCT", info.getUserInfo().getUserName());
        SPUtils.put(ctx, "PSW", md5);
        return info;
    }

    /** A new account, logged in. */
    protected String newLoggedInAccount() {
        String phone = newAccount("abc12345");
        loginAs(phone, "abc12345");
        return phone;
    }

    /** The visible texts of an activity's window, in layout order. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), out);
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
