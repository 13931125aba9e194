package com.hikvision.park;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.park.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start (not a test): the local server in-process, the app pointed at it by its debug server
 * setting, the manifest's launcher activity launched and run (main looper, timers, io threads) until
 * HomeActivity is the resumed activity; then Home's visible texts are printed and its picture written to
 * target/start-home.png. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * On a first start the app stacks its privacy policy and permission screens over Home; the start answers
 * them as a user does (permissions: skip; privacy policy: agree).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        System.out.println("[start] local server at " + server.baseUrl());
        Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        launch(launcher);
        long end = System.currentTimeMillis() + 60000;
        while (!(top() instanceof HomeActivity && top().getWindow().getDecorView().getWidth() > 0)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("HomeActivity not reached in 60 s; on top: " + top());
            }
            step();
            // Robolectric hands started intents back newest first; startActivities' are launched in their order.
            Deque<Intent> started = new ArrayDeque<>();
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    started.push(i);
                }
            }
            if (!started.isEmpty()) {
                for (Intent i : started) {
                    launch(i);
                }
            } else if (top().isFinishing()) {
                System.out.println("[start] finished: " + top().getClass().getSimpleName());
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume().topActivityResumed(true);
                }
            } else if (!answer(top(), "跳过")) {
                answer(top(), "同意");
            }
        }
        for (int i = 0; i < 25; i++) {
            step();
        }
        Activity home = top();
        System.out.println("[start] resumed: " + home.getClass().getName());
        System.out.println("[start] visible texts: " + visibleTexts(home));
        View decor = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-home.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] picture of the home screen: " + png);
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Starts an activity on top of the stack, as the system does (the one below is paused and stopped). */
    private void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[start] starting " + cls.getSimpleName());
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Lets the main looper run 20 ms of its time while io threads and timers run in real time. */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the visible button with that text on the screen at the top, as the user would; false if none. */
    private static boolean answer(Activity activity, String text) {
        View button = find(activity.getWindow().getDecorView(), text);
        if (button == null) {
            return false;
        }
        System.out.println("[start] " + activity.getClass().getSimpleName() + ": tap \"" + text + "\"");
        button.performClick();
        return true;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && v.isClickable() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
