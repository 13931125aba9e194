/*
 * Exercises the park-record screens (the tabbed list, a record's detail, the berth change and the
 * bill complaint) against the local server, whose clock the tests move to create past stays.
 * `accountWithPlate` sets the `plate` field, which `stay` uses to make a finished stay at a chosen
 * time and then put the server clock back. `openDetail` starts the detail screen for one record.
 * Follow-up screens are built from the intents the detail screen starts, so they get the same
 * extras. `record` reads the server's copy to check what each action changed.
 */
package com.hikvision.park.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.cloud.api.CloudApi;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.park.changeberth.ChangeBerthNoActivity;
import com.hikvision.park.park.complain.BillComplainActivity;
import com.hikvision.park.recharge.RechargeActivity;
import com.hikvision.park.user.park.UserParkRecordListActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import localserver.State;

/** Park records: the list, a bill and paying it off, changing the berth, complaining about a bill. */
public class ParkRecordsTest extends AppTestBase {

    /**
     * Set by `accountWithPlate`; `stay` and the tests use it, so that method must run first.
     */
    private String plate;

    /** A new logged-in account with one (default) plate. */
    private void accountWithPlate() {
        plate = newAccountWithPlate("浙R", 0, 0);
    }

    /** A stay of the plate in a lot from minutesAgo to endMinutesAgo (server clock back where it was). */
    private Map<String, Object> stay(int parkId, String berth, int minutesAgo, int endMinutesAgo) {
        // The clock moves by -minutesAgo, then minutesAgo - endMinutesAgo, then endMinutesAgo,
        // which nets to zero. For example, stay(104, null, 280, 190) goes back 280, enters, moves
        // forward 90 and leaves after a 90-minute stay, then moves forward 190 to where it
        // started. A negative endMinutesAgo puts the leave time after the starting clock.
        server.advanceMinutes(-minutesAgo);
        server.carEnters(plate, 0, parkId, berth);
        server.advanceMinutes(minutesAgo - endMinutesAgo);
        Map<String, Object> rec = server.carLeaves(plate, 0, parkId, berth);
        server.advanceMinutes(endMinutesAgo);
        return rec;
    }

    /**
     * The detail screen reads `unique_id` and `park_id` from a bundle nested under
     * `park_record_detail_bundle`, not from plain extras.
     */
    private ActivityController<ParkRecordDetailActivity> openDetail(String uniqueId, int parkId) {
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", uniqueId);
        bundle.putInt("park_id", parkId);
        Intent intent = new Intent(ctx, ParkRecordDetailActivity.class).putExtra("park_record_detail_bundle", bundle);
        return Robolectric.buildActivity(ParkRecordDetailActivity.class, intent).setup();
    }

    private State.Record record(String uniqueId) {
        // `get()` throws if no record has this id, so a wrong id fails the test at once instead of
        // giving null.
        return server.inspect(st -> st.records.stream().filter(r -> r.uniqueId.equals(uniqueId)).findFirst().get());
    }

    @Test
    public void recordListShowsEachTabsRecords() {
        accountWithPlate();
        stay(101, null, 300, 290);                                     // 10 min: free, finished
        Map<String, Object> owed = stay(104, null, 280, 190);          // 90 min, no balance: owed
        // Winding the clock back 100 minutes before entry, and forward again afterwards, leaves an
        // open stay that began 100 minutes ago.
        server.advanceMinutes(-100);
        server.carEnters(plate, 0, 101, null);                         // still parked
        server.advanceMinutes(100);

        Activity activity = Robolectric.buildActivity(UserParkRecordListActivity.class).setup().get();
        waitFor(() -> visibleTexts(activity).contains("象山县政府停车场"));
        assertTrue(visibleTexts(activity).contains(plate));
        // The first tab is expected to show the open stay: its lot name, plate and an entry-time
        // line.
        assertTrue(visibleTexts(activity).stream().anyMatch(t -> t.startsWith("入场时间: ")));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        // The server's `shouldPayTotal` is in fen and is shown as yuan with two decimals, so 800
        // becomes the RMB sign followed by "8.00".
        String fee = ctx.getString(R.string.rmb_sign) + String.format("%.2f", ((Number) owed.get("shouldPayTotal")).intValue() / 100.0);
        waitFor(() -> visibleTexts(activity).contains("象山汽车站停车场"));
        // The message lists every visible text, so a failure shows what the tab did show.
        assertTrue(visibleTexts(activity).toString(), visibleTexts(activity).contains(fee));
        tabs.getTabAt(2).select();
        waitFor(() -> visibleTexts(activity).contains("免费"));
        // The third tab holds the free 10-minute stay but not the owed one.
        assertFalse(visibleTexts(activity).contains("象山汽车站停车场"));
    }

    @Test
    public void billInArrearsIsPaidOffAfterRecharge() {
        accountWithPlate();
        Map<String, Object> rec = stay(101, null, 100, 10);             // 90 min: 8.00元, balance 0
        String uniqueId = (String) rec.get("uniqueId");
        ActivityController<ParkRecordDetailActivity> controller = openDetail(uniqueId, 101);
        Activity activity = controller.get();
        waitFor(() -> visibleTexts(activity).contains("未缴异常"));
        assertTrue(visibleTexts(activity).contains("账单欠费未缴，请充值后缴清"));
        assertTrue(visibleTexts(activity).contains(rec.get("parkEndTime")));
        assertTrue(visibleTexts(activity).contains("象山县政府停车场"));
        // An unpaid bill tints the toolbar with the accent color.
        assertEquals(ctx.getColor(R.color.colorAccent),
                ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());

        activity.findViewById(R.id.recharge_btn).performClick();
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The recharge screen only has to start; the money is added straight on the server.
        topUp(2000);

        // Pausing and resuming makes the detail screen load again; the paid state is only checked
        // after that.
        controller.pause().resume();
        waitFor(() -> visibleTexts(activity).contains("已完成"));
        assertTrue(visibleTexts(activity).contains("支付方式：余额支付"));
        // The 800-fen bill was taken from the 2000 just added.
        assertEquals(2000 - 800, server.balanceOf(phone));
        // The server's own API also reports nothing left to pay.
        assertEquals(0, (int) await(CloudApi.createRetrofit(ctx).getParkRecordDetail(uniqueId, 101)).getShouldPayLeft());
    }

    @Test
    public void berthOfRoadsideRecordIsChanged() {
        accountWithPlate();
        // `carEnters` returns the new open record's id; lot 102 takes berth numbers, unlike the
        // `null` berths used with the other lots.
        String uniqueId = server.carEnters(plate, 0, 102, "DH0103");
        ActivityController<ParkRecordDetailActivity> controller = openDetail(uniqueId, 102);
        Activity detail = controller.get();
        waitFor(() -> visibleTexts(detail).contains("DH0103"));
        detail.findViewById(R.id.change_berth_btn).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChangeBerthNoActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the intent the detail screen started, so the change screen gets the record's
        // extras.
        ChangeBerthNoActivity change = Robolectric.buildActivity(ChangeBerthNoActivity.class, intent).setup().get();
        ((EditText) change.findViewById(R.id.input_berth_number_et)).setText("DH01");
        // Four characters keep confirm disabled; six enable it.
        assertFalse(change.findViewById(R.id.confirm_change_btn).isEnabled());
        ((EditText) change.findViewById(R.id.input_berth_number_et)).setText("DH0104");
        change.findViewById(R.id.confirm_change_btn).performClick();
        confirm(change, "DH0104");
        waitFor(change::isFinishing);
        // The change screen returns RESULT_OK with the record's id. On the server the berth is
        // moved and the old one is kept in `lastBerthNo`.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals(uniqueId, shadowOf(change).getResultIntent().getStringExtra("unique_id"));
        assertEquals("DH0104", record(uniqueId).berthNo);
        assertEquals("DH0103", record(uniqueId).lastBerthNo);
        // The test hands the result back to the detail screen by hand before it resumes and shows
        // both berths.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        controller.pause().resume();
        waitFor(() -> visibleTexts(detail).contains("DH0104"));
        assertTrue(visibleTexts(detail).contains("DH0103"));                 // the old berth, struck through
    }

    @Test
    public void complaintNeedsLeaveTimeAndTextThenShowsInProgress() {
        accountWithPlate();
        // Left "10 minutes from now" on the server clock, so the picker's default (now) lies in the stay.
        Map<String, Object> rec = stay(101, null, 60, -10);
        String uniqueId = (String) rec.get("uniqueId");
        Activity detail = openDetail(uniqueId, 101).get();
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // The complaint menu item only exists once the detail has loaded.
        waitFor(() -> toolbar.getMenu().findItem(R.id.bill_complain) != null);
        detail.onMenuItemSelected(0, toolbar.getMenu().findItem(R.id.bill_complain));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(BillComplainActivity.class.getName(), intent.getComponent().getClassName());

        Activity complain = Robolectric.buildActivity(BillComplainActivity.class, intent).setup().get();
        waitFor(() -> visibleTexts(complain).contains("请选择实际离场时间"));
        ((EditText) complain.findViewById(R.id.content_et)).setText("实际早已离场");
        assertFalse(complain.findViewById(R.id.submit_btn).isEnabled());
        // Submitting with text but no leave time must send nothing; `settle` lets any pending work
        // run before `complainState` is checked to still be 0.
        complain.findViewById(R.id.submit_btn).performClick();            // no leave time yet: not sent
        settle();
        assertEquals(0, record(uniqueId).complainState);

        complain.findViewById(R.id.park_leave_edit_rl).performClick();
        // Confirming the picker keeps its default time, which lies inside the stay because of how
        // `stay` was called.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(complain.findViewById(R.id.submit_btn).isEnabled());
        // Saved so that reopening the complaint can be checked to show the same claimed time.
        String claimed = text(complain, R.id.park_leave_time_value_tv);
        complain.findViewById(R.id.submit_btn).performClick();
        waitFor(complain::isFinishing);
        assertEquals("申诉已提交", toast());
        // After submission the server holds `complainState` 2 and the complaint text.
        assertEquals(2, record(uniqueId).complainState);
        assertEquals("实际早已离场", record(uniqueId).complainContent);

        // Reopened with the same intent, the screen now shows the stored complaint as in progress
        // instead of the form.
        Activity again = Robolectric.buildActivity(BillComplainActivity.class, intent).setup().get();
        waitFor(() -> visibleTexts(again).contains("申诉理由：实际早已离场"));
        assertTrue(visibleTexts(again).contains("申诉处理中"));
        assertEquals(claimed, text(again, R.id.park_leave_time_value_tv));
    }
}
