/*
 * Tests the offline-map screens against the map SDK's offline manager. `sdk` is a separate
 * `MKOfflineMap` through which the tests seed downloads, publish newer packages and read progress
 * that the screens cause. The SDK moves a download forward in timed steps on the main looper.
 * `steps` therefore advances the looper's clock until a condition holds, while `idle` only runs
 * work that is already due. Before each test every local city is removed, so the downloading and
 * downloaded lists start empty.
 */
package com.hikvision.park.setting;

import static com.hikvision.park.setting.SettingsTest.click;
import static com.hikvision.park.setting.SettingsTest.idle;
import static com.hikvision.park.setting.SettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.setting.offlinemap.OfflineMapUpdateService;
import com.hikvision.park.setting.offlinemap.citylist.OfflineMapCityListFragment;
import com.hikvision.park.xiangshan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Offline maps: city list, downloads (pause, resume, delete, update) and the Wi-Fi update switch. */
public class OfflineMapTest extends AppTestBase {

    /**
     * The tests read download state through this instance after acting on the screens, and seed
     * state through it that the screens then show.
     */
    private final MKOfflineMap sdk = new MKOfflineMap();

    @Before
    public void noLocalMaps() {
        // `getAllUpdateInfo` may give null when nothing is stored, hence the guard. Each found
        // city is removed by its `cityID`.
        ArrayList<MKOLUpdateElement> all = sdk.getAllUpdateInfo();
        if (all != null) {
            for (MKOLUpdateElement e : all) {
                sdk.remove(e.cityID);
            }
        }
    }

    @Test
    public void downloadACityFromTheListPauseResumeThenDeleteIt() {
        SettingActivity a = openManager();
        OfflineMapCityListFragment cities = shown(a, OfflineMapCityListFragment.class);
        RecyclerView list = cities.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Rows appear only as the list is laid out over time, so `waitFor` on the adapter is
        // followed by looper steps until there are children.
        steps(() -> list.getChildCount() > 0);
        assertEquals("北京市", ((TextView) list.getChildAt(0)).getText().toString()); // hot cities first
        list.getChildAt(0).performClick();
        idle();
        confirm(a, "");
        RecyclerView downloading = a.findViewById(R.id.downloading_recycler_view);
        // Waits until one row is in the downloading list and the SDK reports progress above zero.
        steps(() -> downloading.getChildCount() == 1 && state(3).ratio > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.downloading_layout).getVisibility());
        assertEquals("北京市离线地图", ((TextView) downloading.getChildAt(0).findViewById(R.id.city_text)).getText().toString());

        // A tap on a downloading row pauses it, and one `idle` is enough to see SUSPENDED. A
        // second tap resumes it.
        downloading.getChildAt(0).performClick();
        idle();
        assertEquals(MKOLUpdateElement.SUSPENDED, state(3).status);
        downloading.getChildAt(0).performClick();
        RecyclerView downloaded = a.findViewById(R.id.downloaded_recycler_view);
        steps(() -> state(3).ratio == 100 && downloaded.getChildCount() == 1);
        // A finished download moves to the downloaded list, and the downloading section hides once
        // empty.
        assertEquals(View.GONE, a.findViewById(R.id.downloading_layout).getVisibility());

        // A long press asks to delete the city; after confirming, the SDK has no entry for it and
        // the downloaded section hides.
        downloaded.getChildAt(0).performLongClick();
        idle();
        confirm(a, "");
        assertNull(sdk.getUpdateInfo(3));
        assertEquals(View.GONE, a.findViewById(R.id.downloaded_layout).getVisibility());
    }

    @Test
    public void aCityWithANewerPackageUpdatesOnTap() {
        // Seeds a finished download straight through the SDK, then marks a newer package so the
        // screen's row offers an update.
        sdk.start(21);
        steps(() -> state(21).ratio == 100);
        MKOfflineMap.publishNewerPackage(21);
        SettingActivity a = openManager();
        RecyclerView downloaded = a.findViewById(R.id.downloaded_recycler_view);
        waitFor(() -> downloaded.getChildCount() == 1);
        assertEquals(View.VISIBLE, downloaded.getChildAt(0).findViewById(R.id.update_text).getVisibility());
        downloaded.getChildAt(0).performClick();
        idle();
        confirm(a, "");
        // Right after confirming, progress is below 100, meaning the update starts the download
        // again rather than just clearing the flag.
        assertTrue(state(21).ratio < 100);
        steps(() -> state(21).ratio == 100 && !state(21).update && downloaded.getChildCount() == 1);
    }

    @Test
    public void updateUnderWifiSwitchStartsAndStopsTheUpdateService() {
        SettingActivity a = open();
        click(a, R.id.offline_map_btn);
        click(a, R.id.update_under_wifi_chk); // on, but no Wi-Fi: nothing starts
        assertEquals(true, SPUtils.get(ctx, "UPDATE_OFFLINE_MAP_UNDER_WIFI", false));
        assertNull(shadowOf(a.getApplication()).getNextStartedService());
        // Turned back off before Wi-Fi is faked, so the next tap switches it on while connected.
        click(a, R.id.update_under_wifi_chk);

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi network, which the switch checks before
        // starting the service.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(a, R.id.update_under_wifi_chk);
        assertEquals(OfflineMapUpdateService.class.getName(),
                shadowOf(a.getApplication()).getNextStartedService().getComponent().getClassName());

        sdk.start(22);
        steps(() -> state(22).ratio == 100);
        MKOfflineMap.publishNewerPackage(22);
        // The started-service record is only an intent, so the service is built and started
        // directly to see what it does with the newer package.
        ServiceController<OfflineMapUpdateService> service =
                Robolectric.buildService(OfflineMapUpdateService.class).create().startCommand(0, 1);
        assertEquals(MKOLUpdateElement.WAITING, state(22).status);
        // Reports the update service as running, so that turning the switch off has a running
        // service to stop.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(ctx, OfflineMapUpdateService.class);
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        click(a, R.id.update_under_wifi_chk); // off
        assertEquals(false, SPUtils.get(ctx, "UPDATE_OFFLINE_MAP_UNDER_WIFI", true));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(MKOLUpdateElement.SUSPENDED, state(22).status);
    }

    /** Lets the map SDK's download steps (300 ms each on the main looper) run until the condition holds. */
    private static void steps(BooleanSupplier condition) {
        // This checks before each step and allows at most 40 steps of 300 ms, which is 12 seconds
        // of looper time.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertTrue("not reached in 40 download steps", condition.getAsBoolean());
    }

    private MKOLUpdateElement state(int cityId) {
        // Gives null for a city the SDK has no entry for, so reading `ratio` or `status` on it
        // would throw.
        return sdk.getUpdateInfo(cityId);
    }

    /**
     * Goes through the offline-map row and then the manager button, the same route a user takes.
     */
    private static SettingActivity openManager() {
        SettingActivity a = open();
        click(a, R.id.offline_map_btn);
        click(a, R.id.offline_map_manager_btn);
        return a;
    }
}
