/*
 * Tests parking bookings across their screens: the bookable-lot list and its distance tab, the
 * create screen with plate and package choice paid from the balance, the user's bookings by state,
 * and cancelling one after a refund preview. The fields plate and api are set by
 * accountWithPlateAndBalance and used by book, which makes and pays a booking through CloudApi so
 * that the list screens have data. Server time moves with advanceMinutes and cars with carEnters
 * and carLeaves; results are checked on screen and in the server's bookings and balances. Amounts
 * are in fen, so 300 shows as ¥3.00.
 */
package com.hikvision.park.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.common.dialog.BookOrderCancelPreviewDialog;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.user.book.UserBookOrderListActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import localserver.State;

/** Bookings: bookable lots, booking and paying with the balance, my bookings, a booking's detail. */
public class BookingTest extends AppTestBase {

    private String plate;
    private CloudApi api;

    /** A new logged-in account with one default plate and 20元 on its balance. */
    private void accountWithPlateAndBalance() {
        // Plate colour 0 and a balance of 2000 fen; the balance checks below count down from these
        // 2000.
        plate = newAccountWithPlate("浙S", 0, 2000);
        api = CloudApi.createRetrofit(ctx);
    }

    /** Books a lot with the balance as the create screen does (createBookOrder, then takeOrderEffect). */
    private String book(int parkId, int minutes) {
        // fetchOrderDetail creates the booking and fetchOrderState pays it; the returned state
        // must be 1 before the order number is handed back.
        String orderNo = await(api.fetchOrderDetail(parkId, plate, 0, minutes, 3)).getOrderNo();
        assertEquals(1, (int) await(api.fetchOrderState(orderNo, 4, 3)).getOrderState());
        return orderNo;
    }

    private State.Booking booking(String orderNo) {
        // get fails the test if no booking has this order number.
        return server.inspect(st -> st.bookings.stream().filter(b -> b.orderNo.equals(orderNo)).findFirst().get());
    }

    /**
     * Opens the create screen with the same bundle a package choice passes on; duration is in
     * minutes and price in fen, as 30 and 300 for ¥3.00.
     */
    private FragmentActivity openCreate(int parkId, String name, int duration, int price) {
        Bundle bundle = new Bundle();
        bundle.putInt("parking_id", parkId);
        bundle.putString("parking_name", name);
        bundle.putString("parking_addr", "象山县");
        bundle.putInt("duration", duration);
        bundle.putInt("price", price);
        Intent intent = new Intent(ctx, BookOrderCreateActivity.class)
                .putExtra("book_order_create_bundle", bundle);
        return Robolectric.buildActivity(BookOrderCreateActivity.class, intent).setup().get();
    }

    @Test
    public void bookableLotsAndNearbyOnes() {
        newLoggedInAccount();
        FragmentActivity activity = Robolectric.buildActivity(BookParkingListActivity.class).setup().get();
        waitFor(() -> visibleTexts(activity).contains("象山县政府停车场"));
        assertTrue(visibleTexts(activity).contains("象山影视城停车场"));
        // Lot 104 takes no bookings, so it must be absent from this list.
        assertFalse(visibleTexts(activity).contains("象山汽车站停车场"));    // takes no bookings
        Object presenter = ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentById(R.id.ui_container), "presenter");
        // The presenter's locateThread is read by reflection; waiting for it to end means a
        // location is known before the distance tab is opened.
        waitFor(() -> !((Thread) ReflectionHelpers.getField(presenter, "locateThread")).isAlive()); // the location fix
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        // Distances such as 850m or 1.2km match this pattern once the distance tab has loaded.
        waitFor(() -> visibleTexts(activity).stream().anyMatch(t -> t.matches("[\\d.]+k?m")));
        assertTrue(visibleTexts(activity).contains("象山县政府停车场"));
        ((RecyclerView) activity.findViewById(R.id.parking_list_recycler_view)).getChildAt(0).performClick();
        // Tapping a row must open the lot's detail screen.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void bookingIsPaidWithBalance() {
        accountWithPlateAndBalance();
        // The second plate reuses the phone's digits from index 6 on, so it differs for each fresh
        // account.
        String other = "浙T" + phone.substring(6);
        await(api.bindPlate(other, 0, 0, 1));
        FragmentActivity activity = openCreate(101, "象山县政府停车场", 30, 300);
        assertTrue(visibleTexts(activity).contains(plate));
        assertTrue(visibleTexts(activity).contains("¥3.00"));
        activity.findViewById(R.id.top_plate_info_layout).performClick();     // choose the other plate
        waitFor(() -> activity.findViewById(R.id.plate_list_recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.plate_list_recycler_view)).getChildCount() >= 2);
        RecyclerView plates = activity.findViewById(R.id.plate_list_recycler_view);
        for (int i = 0; i < plates.getChildCount(); i++) {
            TextView no = plates.getChildAt(i).findViewById(R.id.plate_num_tv);
            // Every character that is not a letter or digit is removed before comparing, so
            // separators in the shown plate number do not stop the match.
            if (no != null && no.getText().toString().replaceAll("[^\\p{L}\\p{N}]", "").equals(other)) {
                plates.getChildAt(i).performClick();
            }
        }
        // Waits until the chosen plate is shown while the price is still the 30-minute one.
        waitFor(() -> visibleTexts(activity).contains("¥3.00") && visibleTexts(activity).contains(other));
        activity.findViewById(R.id.book_package_tv).performClick();
        pick(1);                                                           // 60 minutes, 5元
        assertTrue(visibleTexts(activity).contains("¥5.00"));

        activity.findViewById(R.id.pay_btn).performClick();
        payWithBalance(activity);
        assertTrue(activity.isFinishing());
        // 2000 fen less the 500 paid leaves 1500.
        assertEquals(1500, server.balanceOf(phone));
        State.Booking b = server.inspect(st -> st.bookings.stream().filter(x -> x.plateNo.equals(other)).findFirst().get());
        assertEquals(101, b.parkId);
        assertEquals(500, b.price);
        // The booking spans exactly the 60 minutes picked, counted in milliseconds.
        assertEquals(60 * 60_000L, b.end - b.start);
    }

    @Test
    public void emptyPackageListDoesNotOpenPicker() {
        accountWithPlateAndBalance();
        FragmentActivity activity = openCreate(104, "象山汽车站停车场", 30, 300);  // a lot with no booking packages
        // The latest dialog is kept so a new dialog opened by the click can be told apart from an
        // older one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.book_package_tv).performClick();
        waitFor(() -> "暂无可选套餐".equals(toast()));
        // Passes if no new dialog was made or the newest one is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myBookingsByState() {
        accountWithPlateAndBalance();
        // The booking at lot 101 ends when the car arrives and leaves; the one at 105 stays
        // active, which splits them between the two tabs.
        book(101, 30);
        server.carEnters(plate, 0, 101, null);                          // arriving finishes the booking
        server.carLeaves(plate, 0, 101, null);
        book(105, 60);
        Activity activity = Robolectric.buildActivity(UserBookOrderListActivity.class).setup().get();
        waitFor(() -> visibleTexts(activity).contains("象山影视城停车场"));
        assertTrue(visibleTexts(activity).contains("取消预约"));
        // An active booking shows a cancel action and a remaining-time line.
        assertTrue(visibleTexts(activity).stream().anyMatch(t -> t.startsWith("剩余时间")));
        waitFor(() -> visibleTexts(activity).contains("没有更多了"));       // one page only
        assertFalse(visibleTexts(activity).contains("象山县政府停车场"));

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> visibleTexts(activity).contains("象山县政府停车场"));
        assertTrue(visibleTexts(activity).contains("再次预约"));
        // The finished booking is listed with its 300-fen price and a book-again action.
        assertTrue(visibleTexts(activity).stream().anyMatch(t -> t.startsWith("3.00元/")));
        assertFalse(visibleTexts(activity).contains("象山影视城停车场"));
    }

    @Test
    public void bookingIsCancelledAfterPreviewThenBookedAgain() {
        accountWithPlateAndBalance();
        String orderNo = book(101, 30);
        // Ten of the 30 minutes pass on the server, so cancelling now refunds only part of the 300
        // fen.
        server.advanceMinutes(10);
        FragmentActivity activity = Robolectric.buildActivity(UserBookOrderListActivity.class).setup().get();
        waitFor(() -> visibleTexts(activity).contains("象山县政府停车场"));
        ((RecyclerView) activity.findViewById(R.id.usable_list_recycler_view)).getChildAt(0).performClick();
        // Tapping the row opens the booking's detail, identified by its order number.
        waitFor(() -> visibleTexts(activity).contains("订单号：" + orderNo));
        assertTrue(visibleTexts(activity).contains("取消预约"));

        activity.findViewById(R.id.action_button).performClick();
        // The preview dialog may show only after the click's work completes, so it is waited for
        // before it is read.
        waitFor(() -> shown(activity, BookOrderCancelPreviewDialog.class) != null);
        View preview = shown(activity, BookOrderCancelPreviewDialog.class).getView();
        // Both texts are read before confirming so that they can be checked against the refund the
        // server records.
        String confirmText = ((TextView) preview.findViewById(R.id.confirm_to_cancel_tv)).getText().toString();
        String feeText = ((TextView) preview.findViewById(R.id.refund_description_tv)).getText().toString();
        preview.findViewById(R.id.positive_btn).performClick();
        waitFor(() -> visibleTexts(activity).contains("再次预约"));
        assertEquals("预约已取消", toast());

        State.Booking b = booking(orderNo);
        assertEquals(4, b.state);                                       // refunded to the balance
        assertTrue(b.refund > 0 && b.refund < 300);
        // Example: with a refund of 200 fen, the confirm text must name 200 fen in yuan and the
        // fee text the remaining 100.
        assertTrue(confirmText, confirmText.contains(AmountUtils.fen2yuan(b.refund) + "元"));
        assertTrue(feeText, feeText.contains(AmountUtils.fen2yuan(300 - b.refund) + "元"));
        // The balance is the starting 2000, less the 300 paid, plus the refund; with a refund of
        // 200 that is 1900.
        assertEquals(2000 - 300 + b.refund, server.balanceOf(phone));
        assertTrue(visibleTexts(activity).stream().anyMatch(t -> t.startsWith("退款完成时间：")));

        // No screen has been started yet, so the intent read after the book-again click is that
        // click's.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.action_button).performClick();          // book again
        pick(-1);
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookOrderCreateActivity.class.getName(), again.getComponent().getClassName());
        Bundle bundle = again.getBundleExtra("book_order_create_bundle");
        assertEquals(101, bundle.getInt("parking_id"));
        // Booking again carries over the cancelled booking's lot, its 30-minute duration and its
        // 300-fen price.
        assertEquals(30, bundle.getInt("duration"));
        assertEquals(300, bundle.getInt("price"));
    }
}
