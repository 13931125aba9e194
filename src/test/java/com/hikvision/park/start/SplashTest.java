/*
 * Launches the app the way the system would, through the package's launch intent, and checks the
 * start sequence: Home is started, the privacy policy and permission description screens are
 * stacked over it depending on stored values, the launcher finishes, and values fetched from the
 * server land in shared preferences. Other tests drive the policy and permission screens on their
 * own. The update test publishes a newer version on the local server and follows it through the
 * update dialog, UpgradeService, a DownloadManager request and an install intent. started()
 * collects queued starts in launch order and names() turns them into a short string for
 * comparison.
 */
package com.hikvision.park.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.cloud.api.BaseApi;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.common.dialog.AppUpdateDialog;
import com.hikvision.park.common.storage.StoragePaths;
import com.hikvision.park.home.HomeActivity;
import com.hikvision.park.permissiondesc.PermissionDescriptionActivity;
import com.hikvision.park.privacy.PrivacyPolicyActivity;
import com.hikvision.park.upgrade.UpgradeService;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** The start: the launcher activity, its calls, the screens it stacks over Home, and the update check. */
public class SplashTest extends AppTestBase {

    @Test
    public void launcherReachesHomeAndStacksPolicyAndPermissionScreens() {
        Activity splash = launchLauncher();
        assertEquals("[HomeActivity, PrivacyPolicyActivity, PermissionDescriptionActivity]", names(started()));
        waitFor(splash::isFinishing);
        // The UI_EXTRA_EXPLAIN values can arrive after the launcher has finished, so the key set
        // is awaited before one value is checked.
        waitFor(() -> "1,2,3".equals(SPUtils.get(ctx, "UI_EXTRA_EXPLAIN_SET", "")));
        assertEquals("请选择需要登记停车的车辆", SPUtils.get(ctx, "UI_EXTRA_EXPLAIN_3", ""));
    }

    @Test
    public void launcherReachesHomeWithoutServer() {
        // The port is kept so the server can come back on the same address once the offline launch
        // has been checked.
        int port = server.port();
        server.stop();
        try {
            Activity splash = launchLauncher();
            // Even with no server, Home is the first screen started and the launcher still
            // finishes.
            assertEquals(HomeActivity.class.getName(), started().get(0).getComponent().getClassName());
            waitFor(splash::isFinishing);
        } finally {
            try {
                server = LocalServer.start(port); // the app builds its API client once, for this address
            } catch (IllegalStateException taken) {
                // When the old port cannot be bound again, port 0 takes any free port, which
                // changes the base address.
                server = LocalServer.start(0);
                ReflectionHelpers.setStaticField(BaseApi.class, "retrofit", null); // rebuilt for the new address
            }
        }
    }

    @Test
    public void agreedPolicyVersionIsStoredAndNotAskedAgain() {
        // The screen is opened for policy version 1, and agreeing stores exactly that number.
        Intent policy = new Intent(ctx, PrivacyPolicyActivity.class).putExtra("version", 1);
        Activity a = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl()
                .startsWith(server.baseUrl() + "v1/mobile/viewNotes?"));
        a.findViewById(R.id.agree_btn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, SPUtils.get(ctx, "PRIVACY_POLICY_VERSION", 0));
        // With version 1 stored, a fresh launch skips the policy screen but still stacks the
        // permission description over Home.
        launchLauncher();
        assertEquals("[HomeActivity, PermissionDescriptionActivity]", names(started()));
    }

    @Test
    public void continuingWithPermissionsRegistersTheDevice() {
        // All three permissions are granted first so that continuing does not stop at a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionDescriptionActivity a = Robolectric.buildActivity(PermissionDescriptionActivity.class).setup().get();
        // continues is called directly, not from a click, so it is passed null for its view.
        a.continues(null);
        // The server keys the devices it registered by this id.
        String deviceId = DeviceUtils.getDeviceId(ctx);
        // waitWithClock is used because finishing waits on a posted delay, which only passes when
        // the main looper's clock moves.
        waitWithClock(a::isFinishing);
        assertEquals("2", server.inspect(s -> s.devices.get(deviceId).get("deviceType")));
        assertEquals(1, SPUtils.get(ctx, "MOBILE_DEVICE_REGISTERED", 0));
    }

    @Test
    public void newerVersionIsOfferedAndConfirmingDownloadsOrInstallsIt() throws Exception {
        // Version code 10800 is above the 10706 restored in finally, so this launch offers an
        // update.
        server.publishVersion(10800, "1.8.0", "", "新版本说明");
        // StoragePaths was fixed at this JVM's first app start: external storage stays where it was then, as on a phone.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StoragePaths.rootDir.substring(0, StoragePaths.rootDir.indexOf("/Android/"))));
        try {
            FragmentActivity splash = (FragmentActivity) launchLauncher();
            // Confirming the dialog starts UpgradeService and lets the launch continue to Home.
            tap(splash, AppUpdateDialog.class, R.id.positive_btn);
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(HomeActivity.class.getName(), started().get(0).getComponent().getClassName());
            // The service is run by hand with start id 1; with no package in the upgrade folder
            // yet, it queues a download and saves that download's id under DOWNLOAD_ID.
            Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 1);
            DownloadManager dm = (DownloadManager) ctx.getSystemService(DownloadManager.class);
            // The saved id picks the queued request out of the shadow DownloadManager.
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest((long) SPUtils.get(ctx, "DOWNLOAD_ID", 0L)));
            String apkName = service.getStringExtra("apk_name");
            // The APK file name carries the package name and the version code published above.
            assertEquals(server.baseUrl() + "distribution/com.hikvision.park.xiangshan-10800.apk", request.getUri().toString());
            // it downloads into the folder where it looks for the package (below each test's own storage root)
            String dest = request.getDestination().getPath();
            // The paths are compared from /Android/ onward, so upgradeDir's tail plus apkName must
            // equal the tail of the destination.
            assertEquals(StoragePaths.upgradeDir.substring(StoragePaths.upgradeDir.indexOf("/Android/")) + apkName,
                    dest.substring(dest.indexOf("/Android/")));
            // The shadow DownloadManager fetches nothing, so the test downloads the APK from the
            // server itself and writes it where the service looks for it.
            new File(StoragePaths.upgradeDir).mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.write(new File(StoragePaths.upgradeDir + apkName).toPath(), in.readAllBytes());
            }
            // A second command, now with the file in place, gives an install intent instead of
            // another download.
            Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 2);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // Restoring the older version keeps the update dialog out of later launches.
            server.publishVersion(10706, "1.7.6", "", "当前版本");
        }
    }

    private Activity launchLauncher() {
        // Going through the launch intent exercises whichever activity the manifest marks as
        // launcher, not a fixed class.
        Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        try {
            // The class is loaded by name because the launcher activity is only known at run time.
            Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, launcher).setup().get();
        } catch (ClassNotFoundException e) {
            // A launcher class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    /** The activities started with components, oldest first (Robolectric hands them back newest first). */
    private List<Intent> started() {
        List<Intent> out = new ArrayList<>();
        // Waiting for at least one start keeps a launch that starts screens asynchronously from
        // giving an empty list.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as implicit requests, are left out of the list.
            if (i.getComponent() != null) {
                out.add(0, i);
            }
        }
        return out;
    }

    private static String names(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        for (Intent i : intents) {
            // The regex drops everything up to the last dot, so ".home.HomeActivity" becomes
            // "HomeActivity".
            names.add(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        // List.toString gives the bracketed, comma-separated form that the assertions compare
        // against.
        return names.toString();
    }

    /** Like waitFor, but the main looper's clock moves on too (for posted delays). */
    private static void waitWithClock(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            // Each check first moves the main looper on by 50 ms, running any task that falls due
            // in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }
}
