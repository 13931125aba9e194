/*
 * Tests of the map screen's nearby lots. Before each test the device location is fixed to a point
 * in 象山县, and MainActivity is opened. Markers are tapped by projecting a lot's server coordinates
 * to screen pixels and sending a touch down and up, and the bound pager card is then inspected.
 * Card buttons are checked through the intents they start. returnFromSearch feeds a search result
 * back through pause, receiveResult and resume. openMap fills controller, map and pager, so it
 * must run before tapMarker, card or started.
 */
package com.hikvision.park.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.cloud.api.CloudApi;
import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.InfinitePagerAdapter;
import com.hikvision.common.widget.InfiniteViewPager;
import com.hikvision.park.book.BookOrderCreateActivity;
import com.hikvision.park.common.bean.DestinationInfo;
import com.hikvision.park.coupon.ParkingLotCouponListActivity;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.loginregister.LoginRegisterActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.search.SearchActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** Job 1: nearby parking on the map, its cards and the card buttons. */
public class NearbyParkingMapTest extends ParkingTestBase {

    /**
     * indexInNearby queries the server with these same coordinates, so its order matches the map's
     * list.
     */
    private static final double LAT = 29.4770, LNG = 121.8690;

    private ActivityController<MainActivity> controller;
    private MainActivity map;
    private InfiniteViewPager pager;

    @Before
    public void atXiangshan() {
        // The address given here supplies the district and street label the first test expects.
        LocationClient.setCurrentLocation(LAT, LNG, 30f, new Address("浙江省", "宁波市", "象山县", "丹东街道", ""));
    }

    private void openMap() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        map = controller.get();
        pager = map.findViewById(R.id.parking_info_view_pager);
        // Waits until the nearby lots have been loaded into the pager.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
    }

    /** Taps the marker of a lot on the map view, as a finger would. */
    private void tapMarker(int parkId) {
        ParkingInfo lot = await(CloudApi.createRetrofit(ctx).getParkingInfo(parkId));
        MapView mapView = map.findViewById(R.id.mapview);
        // The lot's coordinates are converted to screen pixels with the map's current projection,
        // so the tap lands on its marker.
        Point p = mapView.getMap().getProjection().toScreenLocation(
                new LatLng(Double.parseDouble(lot.getLatitude()), Double.parseDouble(lot.getLongitude())));
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 40 ms apart form a tap, not a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        // Idling 400 ms lets delayed touch handling on the main looper run before the card is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        settle();
    }

    /** The pager page bound to a lot (the binding tags the card with the park id). */
    private View card(int parkId) {
        // Only attached pages are checked, and the card is matched by the park id tag on its item
        // layout.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (Integer.valueOf(parkId).equals(card.findViewById(R.id.park_info_item_layout).getTag())) {
                return card;
            }
        }
        throw new AssertionError("no card for " + parkId);
    }

    private int indexInNearby(int parkId) {
        List<ParkingInfo> near = await(CloudApi.createRetrofit(ctx).searchNearbyParks(String.valueOf(LAT), String.valueOf(LNG))).getList();
        for (int i = 0; i < near.size(); i++) {
            if (near.get(i).getParkId() == parkId) return i;
        }
        // Returns -1 when the lot is not among the nearby results.
        return -1;
    }

    private Intent started() {
        return started(map);
    }

    /** The search screen hands a destination back; the map resumes with it. */
    private void returnFromSearch(Intent search, String lat, String lng) {
        DestinationInfo dest = new DestinationInfo();
        dest.setLatitude(lat);
        dest.setLongitude(lng);
        // The result is delivered while the activity is paused, and resuming it then applies the
        // new destination.
        controller.pause();
        shadowOf(map).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("search_element", dest));
        controller.resume();
    }

    @Test
    public void nearbyLotsShowAsMarkersAndATappedMarkerShowsItsCard() {
        openMap();
        assertTrue(visibleTexts(map).contains("象山县丹东街道"));
        // The adapter repeats its pages endlessly, but it holds four real lots.
        assertEquals(4, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        // Cards stay hidden until a marker is tapped.
        assertEquals(View.GONE, pager.getVisibility());

        tapMarker(104);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The pager position is taken modulo 4 to get the real index. For example, position 1002
        // maps to lot index 2.
        assertEquals(indexInNearby(104), pager.getCurrentItem() % 4);
        View card = card(104);
        // The card shows the lot's distance and its capacity.
        assertEquals("1.4公里", ((TextView) card.findViewById(R.id.status_tv)).getText().toString());
        assertEquals("80", ((TextView) card.findViewById(R.id.capacity_tv)).getText().toString());

        card.findViewById(R.id.park_info_item_layout).performClick();
        Intent detail = started();
        assertEquals(ParkingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(104, detail.getIntExtra("park_id", 0));
    }

    @Test
    public void cardButtonsOpenCouponsBagBookAndNavigation() {
        loginAs("13800000001", "123456");
        installAmap();
        openMap();
        tapMarker(101);
        View card = card(101);

        card.findViewById(R.id.coupon_tv_layout).performClick();
        Intent coupons = started();
        assertEquals(ParkingLotCouponListActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals(101, coupons.getIntExtra("park_id", 0));

        card.findViewById(R.id.bag_tv_layout).performClick();
        // The bag button first opens a picker, and the chosen value reaches the bag order bundle.
        pick(-1);
        Bundle bag = started().getBundleExtra("bag_order_create_bundle");
        assertEquals(101, bag.getInt("parking_id"));
        assertEquals(1, bag.getInt("duration"));

        card.findViewById(R.id.book_tv_layout).performClick();
        pick(-1);
        Intent book = started();
        assertEquals(BookOrderCreateActivity.class.getName(), book.getComponent().getClassName());
        // The booking bundle carries a duration of 30.
        assertEquals(30, book.getBundleExtra("book_order_create_bundle").getInt("duration"));

        card.findViewById(R.id.navi_tv).performClick();
        Uri route = started().getData();
        // Navigation starts a route URI from the user's position to the lot by name.
        assertTrue(route.toString(), route.toString().startsWith("androidamap://route?"));
        assertEquals("我的位置", route.getQueryParameter("sname"));
        assertEquals("象山县政府停车场", route.getQueryParameter("dname"));
    }

    @Test
    public void cardButtonsCheckTheLotTheLoginAndThePlate() {
        openMap();
        tapMarker(102);
        card(102).findViewById(R.id.bag_tv_layout).performClick();
        // Lot 102 has no monthly bags, so only a toast appears.
        assertEquals("该停车场不支持包月", toast());
        tapMarker(101);
        card(101).findViewById(R.id.bag_tv_layout).performClick();
        // Without a login, the button opens the login screen.
        assertEquals(LoginRegisterActivity.class.getName(), started().getComponent().getClassName());

        newLoggedInAccount();
        card(101).findViewById(R.id.book_tv_layout).performClick();
        // A new account has no bound plate, so booking is refused.
        assertEquals("请先绑定车牌", toast());
    }

    @Test
    public void aSearchedDestinationRecentresTheMapAndReloadsItsLots() {
        openMap();
        map.findViewById(R.id.search_tv_btn).performClick();
        Intent search = started();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen gets the city taken from the location's address.
        assertEquals("宁波市", search.getStringExtra("locate_city"));

        tapMarker(101);
        // The new centre puts lot 103 at 0 m.
        returnFromSearch(search, "29.4742", "121.8655");
        // the same four lots in another order: every card is bound again, with the new distances
        waitFor(() -> "0米".equals(((TextView) card(103).findViewById(R.id.status_tv)).getText().toString()));

        // At this point only one lot is nearby, so the pager holds a single real page.
        returnFromSearch(search, "29.8720", "121.5566");
        // far away: the one lot there
        waitFor(() -> ((InfinitePagerAdapter) pager.getAdapter()).getRealCount() == 1);
        tapMarker(106);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("天一广场地下停车场", ((TextView) card(106).findViewById(R.id.parking_name_tv)).getText().toString());

        returnFromSearch(search, "29.0000", "122.3000");
        // at sea: no lots, no cards
        waitFor(() -> "附近暂无停车场".equals(toast()));
        // With no lots, the adapter has no pages at all.
        assertEquals(0, pager.getAdapter().getCount());
    }
}
