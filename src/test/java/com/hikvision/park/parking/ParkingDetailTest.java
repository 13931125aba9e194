/*
 * Runs the lot detail screen for lot 101 against the test server. One test checks the shown texts,
 * the map screen opened by tapping the address, and collecting then uncollecting the lot. Another
 * checks that the route starts from the location read after a pause and resume. A third checks the
 * login redirect and the refusal for a lot that is not operating. open keeps the controller so a
 * test can pause and resume the screen it opened, and collected reads server state directly.
 */
package com.hikvision.park.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.baidu.location.Address;
import com.baidu.location.LocationClient;
import com.hikvision.park.common.c.UserSessionManager;
import com.hikvision.park.detail.DisplayLocationActivity;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.loginregister.LoginRegisterActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Job 4: a lot's detail (prices, spaces, address), its location, collecting it and navigating to it. */
public class ParkingDetailTest extends ParkingTestBase {

    /**
     * Set by every open call, so a second open replaces the controller the first one stored.
     */
    private ActivityController<ParkingDetailActivity> controller;

    private ParkingDetailActivity open(int parkId) {
        controller = Robolectric.buildActivity(ParkingDetailActivity.class,
                new Intent().putExtra("park_id", parkId)).setup();
        ParkingDetailActivity a = controller.get();
        // Returns only once "120" is among the visible texts, so callers' assertions never run
        // against an empty screen.
        waitFor(() -> visibleTexts(a).contains("120"));
        return a;
    }

    private boolean collected(long userId, int parkId) {
        // True when any collection entry matches both the user id and the lot id; an empty
        // collection list gives false.
        return server.inspect(st -> st.collections.stream().anyMatch(c -> c.userId == userId && c.parkId == parkId));
    }

    @Test
    public void theDetailShowsTheLotItsLocationAndCollectsIt() {
        newLoggedInAccount();
        long me = UserSessionManager.getInstance(ctx).getUserId();
        ParkingDetailActivity detail = open(101);
        assertTrue(visibleTexts(detail).containsAll(List.of("停车场详情", "\u3000象山县政府停车场",
                "15分钟内免费；首小时5元，之后每小时3元；每日最高30元")));

        detail.findViewById(R.id.parking_addr_text).performClick();
        Intent location = started(detail);
        assertEquals(DisplayLocationActivity.class.getName(), location.getComponent().getClassName());
        // The tolerance of 1e-9 means the coordinate must arrive unchanged; the default 0 would
        // fail the check if the extra were missing.
        assertEquals(29.4766, location.getDoubleExtra("latitude", 0), 1e-9);
        DisplayLocationActivity map = Robolectric.buildActivity(DisplayLocationActivity.class, location).setup().get();
        assertTrue(visibleTexts(map).contains("停车场位置"));

        detail.findViewById(R.id.collect_img).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        assertTrue(collected(me, 101));
        detail.findViewById(R.id.collect_img).performClick();
        waitFor(() -> "已取消收藏".equals(toast()));
        assertFalse(collected(me, 101));
    }

    @Test
    public void navigationStartsFromWhereTheUserIsNowAfterTheScreenComesBack() {
        installAmap();
        LocationClient.setCurrentLocation(29.4770, 121.8690, 30f, new Address("浙江省", "宁波市", "象山县", "丹东街道", ""));
        ParkingDetailActivity detail = open(101);
        // The location moves while the screen is paused, so the route can start near the second
        // point only if the location is read again on resume.
        controller.pause();
        LocationClient.setCurrentLocation(29.2052, 121.9543, 30f, new Address("浙江省", "宁波市", "象山县", "石浦镇", ""));
        try {
            controller.resume();
            settle();
            detail.findViewById(R.id.navi_img_btn).performClick();
            Uri route = started(detail).getData();
            assertEquals("象山县政府停车场", route.getQueryParameter("dname"));
            // 29.20 within 0.01 accepts the second location's 29.2052 and rules out the first
            // location's 29.4770.
            assertEquals(29.20, Double.parseDouble(route.getQueryParameter("slat")), 0.01);
        } finally {
            // Runs even when an assertion fails, so later tests start from the first location
            // again.
            LocationClient.setCurrentLocation(29.4770, 121.8690, 30f, new Address("浙江省", "宁波市", "象山县", "丹东街道", ""));
        }
    }

    @Test
    public void collectingNeedsALoginAndTheButtonsCheckTheLot() {
        ParkingDetailActivity detail = open(101);
        detail.findViewById(R.id.collect_img).performClick();
        // No account is logged in here, so the collect click opens the login screen instead of
        // reaching the server.
        assertEquals(LoginRegisterActivity.class.getName(), started(detail).getComponent().getClassName());

        // The change is made straight in server state, and the lot is opened again so the new
        // screen loads the changed value.
        server.inspect(st -> st.lots.get(101).isOperating = 0);
        try {
            open(101).findViewById(R.id.book_tv_layout).performClick();
            assertEquals("该停车场暂停营业", toast());
        } finally {
            server.inspect(st -> st.lots.get(101).isOperating = 1);
        }
    }
}
