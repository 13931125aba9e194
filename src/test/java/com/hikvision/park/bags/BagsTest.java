/*
 * Tests monthly parking packages, called bags, through their screens: lots that offer them for a
 * plate, buying one with the balance, and renewing, cancelling and buying again from the user's
 * list. Accounts are made with a plate colour and a balance in fen; some tests first buy a bag
 * through CloudApi (fetchOrder, then fetchOrderState) so that the list screens start with data.
 * Results are checked on screen and in the local server's state through bagOf, bagPurchases and
 * balanceOf.
 */
package com.hikvision.park.bags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cloud.api.CloudApi;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.util.DateUtils;
import com.hikvision.park.bag.BagOrderCreateActivity;
import com.hikvision.park.bag.BagableParkingListActivity;
import com.hikvision.park.user.bag.UserBagListActivity;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import localserver.State;

public class BagsTest extends AppTestBase {

    private State.Bag bagOf(String plate) {
        // A reduce that keeps its second argument returns the last matching bag, the newest one
        // for the plate; get fails the test if the plate has none.
        return server.inspect(st -> st.bags.stream().filter(b -> b.plateNo.equals(plate)).reduce((a, b) -> b).get());
    }

    @Test
    public void bagableLotsOfferTheirPackagesForThePlate() {
        // With plate colour 1 the first row leads to lot 101's packages; with colour 3 in the next
        // test the same row has none.
        newAccountWithPlate("浙K", 1, 0);
        Activity a = Robolectric.buildActivity(BagableParkingListActivity.class).setup().get();
        waitFor(() -> visibleTexts(a).contains("象山县政府停车场") && visibleTexts(a).contains("象山汽车站停车场"));
        row(a.findViewById(R.id.bagable_parking_list_recycler_view), 0).performClick();
        // The second package in the picker is the 3-month one costing 54000 fen, as the bundle
        // checks below show.
        pick(1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BagOrderCreateActivity.class.getName(), next.getComponent().getClassName());
        Bundle bundle = next.getBundleExtra("bag_order_create_bundle");
        assertEquals(101, bundle.getInt("parking_id"));
        assertEquals(3, bundle.getInt("duration"));
        assertEquals(54000, bundle.getInt("price"));
    }

    @Test
    public void aLotWithoutPackagesForThePlateColourSaysSo() {
        newAccountWithPlate("浙K", 3, 0);
        Activity a = Robolectric.buildActivity(BagableParkingListActivity.class).setup().get();
        row(a.findViewById(R.id.bagable_parking_list_recycler_view), 0).performClick();
        waitFor(() -> "该车场未配置包月套餐".equals(toast()));
        // No create screen is started when the lot has no package.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aPackageIsBoughtWithTheBalance() {
        String plate = newAccountWithPlate("浙K", 1, 300000);
        Bundle bundle = new Bundle();
        bundle.putInt("parking_id", 101);
        bundle.putString("parking_name", "象山县政府停车场");
        bundle.putString("parking_addr", "象山县");
        bundle.putInt("duration", 1);
        bundle.putInt("price", 20000);
        FragmentActivity a = Robolectric.buildActivity(BagOrderCreateActivity.class,
                new Intent(ctx, BagOrderCreateActivity.class).putExtra("bag_order_create_bundle", bundle)).setup().get();
        assertTrue(visibleTexts(a).contains(plate));
        a.findViewById(R.id.bag_package_tv).performClick();
        // Index 2 picks the 12-month package, shown as ¥2000.00, that is 200000 fen, in place of
        // the 1-month one the bundle opened with.
        pick(2);
        assertEquals("¥2000.00", ((TextView) a.findViewById(R.id.fee_with_rmb_sign_tv)).getText().toString());
        a.findViewById(R.id.pay_btn).performClick();
        payWithBalance(a);

        assertTrue(a.isFinishing());
        State.Bag bag = bagOf(plate);
        assertEquals(101, bag.parkId);
        assertEquals(1, bag.plateColor);
        assertEquals(12, (int) server.inspect(st -> st.bagPurchases.stream().filter(p -> p.userId == bag.userId)
                .findFirst().get().months));
        // 300000 fen less the 200000 paid leaves 100000.
        assertEquals(100000, server.balanceOf(phone));
    }

    @Test
    public void aBagWhosePlateHasParkedCannotBeCancelled() {
        String plate = newAccountWithPlate("浙K", 1, 100000);
        CloudApi api = CloudApi.createRetrofit(ctx);
        // Buys and pays for a bag at lot 101 through the API; the car then enters, so the plate
        // has parked under this bag.
        await(api.fetchOrderState(await(api.fetchOrder(101, plate, 1, 1, 3)).getOrderNo(), 2, 3));
        server.carEnters(plate, 1, 101, null);
        Activity a = Robolectric.buildActivity(UserBagListActivity.class).setup().get();
        View row = row(a.findViewById(R.id.usable_list_recycler_view), 0);
        // Once the plate has parked, the cancel button is hidden while renewal stays offered.
        assertEquals(View.GONE, row.findViewById(R.id.cancel_bag_order_btn).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.renew_btn).getVisibility());
    }

    @Test
    public void myBagIsRenewedCancelledAndBoughtAgain() {
        String plate = newAccountWithPlate("浙K", 1, 100000);
        CloudApi api = CloudApi.createRetrofit(ctx);
        // The same API purchase as above; the balance check below shows it costs 20000 fen.
        await(api.fetchOrderState(await(api.fetchOrder(101, plate, 1, 1, 3)).getOrderNo(), 2, 3));
        long firstEnd = bagOf(plate).end;
        FragmentActivity a = Robolectric.buildActivity(UserBagListActivity.class).setup().get();
        waitFor(() -> visibleTexts(a).contains("有效期至" + DateUtils.formatDate(firstEnd)));

        // Package 0 renews for another 20000 fen and moves the end date later.
        row(a.findViewById(R.id.usable_list_recycler_view), 0).findViewById(R.id.renew_btn).performClick();
        pick(0);
        payWithBalance(a);
        long newEnd = bagOf(plate).end;
        assertTrue(newEnd > firstEnd);
        waitFor(() -> visibleTexts(a).contains("有效期至" + DateUtils.formatDate(newEnd)));
        // Two purchases of 20000 each leave 100000 - 40000 = 60000 fen.
        assertEquals(100000 - 2 * 20000, server.balanceOf(phone));

        row(a.findViewById(R.id.usable_list_recycler_view), 0).findViewById(R.id.cancel_bag_order_btn).performClick();
        // confirm answers the cancel confirmation dialog, without which the cancel would not reach
        // the server.
        confirm(a, "");
        waitFor(() -> bagOf(plate).cancelled && visibleTexts(a).contains("暂无有效月卡"));
        // Cancelling refunds both purchases, so the balance is back at 100000.
        assertEquals(100000, server.balanceOf(phone));

        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        // The second tab lists the cancelled bag with a buy-again action.
        waitFor(() -> visibleTexts(a).contains("重新包月"));
        row(a.findViewById(R.id.expired_list_recycler_view), 0).findViewById(R.id.renew_btn).performClick();
        pick(0);
        // Renewing an ended bag opens the create screen for the same lot and the picked 1-month
        // package instead of paying in place.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BagOrderCreateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getBundleExtra("bag_order_create_bundle").getInt("parking_id"));
        assertEquals(1, next.getBundleExtra("bag_order_create_bundle").getInt("duration"));
    }
}
