/*
 * Drives the withholding and parking-registration screens under Robolectric against the local
 * server, then checks both what the screens show and what the server holds afterwards. Each test
 * makes a fresh logged-in account, binds plates through the shared `bind` and `plate` helpers,
 * starts an activity, and simulates taps and typing. It then waits for a toast, a started activity
 * or the screen finishing. `parkedOn` reads the server's records to see whether registration
 * really opened a stay on the berth.
 */
package com.hikvision.park.plates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hikvision.park.common.activity.CommonH5Activity;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.parkingregist.ParkingRegistActivity;
import com.hikvision.park.withhold.OpenWithholdingActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import localserver.State;

public class RegistWithholdTest extends PlatesTestBase {

    /**
     * Returns the first record on this berth whose `end` is 0, meaning the stay is still open, or
     * null if there is none; the last test relies on that null. Calling `equals` on `berthNo`
     * means records with a null berth simply don't match.
     */
    private State.Record parkedOn(String berthNo) {
        return server.inspect(s -> s.records.stream().filter(r -> berthNo.equals(r.berthNo) && r.end == 0)
                .findFirst().orElse(null));
    }

    /**
     * The flag travels as the `has_multi_vehicle` extra. With 1 the tests must first tap a plate
     * row before the berth input exists; with 0 the single plate is shown at once.
     */
    private ParkingRegistActivity openRegist(int hasMultiVehicle) {
        Intent intent = new Intent(ctx, ParkingRegistActivity.class).putExtra("has_multi_vehicle", hasMultiVehicle);
        return Robolectric.buildActivity(ParkingRegistActivity.class, intent).setup().get();
    }

    @Test
    public void withholdingOpensTheBankPageOnTheServer() {
        newLoggedInAccount();
        bind(plate("浙H"));
        OpenWithholdingActivity a = Robolectric.buildActivity(OpenWithholdingActivity.class).setup().get();
        a.findViewById(R.id.union_pay_layout).performClick();
        // The bank page is started only after the click's work completes, so it is polled for
        // rather than checked right away.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), web.getComponent().getClassName());
        // The page must point at the local server's `openUnionPayH5` path, with the session token
        // as its first query parameter.
        assertTrue(web.getStringExtra("url").startsWith(server.baseUrl() + "v1/mobile/openUnionPayH5?token="));
        assertEquals(ctx.getString(R.string.union_pay_deduction), web.getStringExtra("title"));
    }

    @Test
    public void withholdingWithoutAVehicleShowsTheServerMessage() {
        newLoggedInAccount();
        OpenWithholdingActivity a = Robolectric.buildActivity(OpenWithholdingActivity.class).setup().get();
        a.findViewById(R.id.union_pay_layout).performClick();
        // No plate was bound in this test, so the server's message comes back as a toast and no
        // page is started.
        waitFor(() -> "请先绑定车辆".equals(toast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void registerPicksAPlateAndCreatesTheParkRecordOnAFreeBerth() {
        newLoggedInAccount();
        // Two plates are bound so that the multi-vehicle list has a choice; the second one is
        // picked.
        bind(plate("浙J"));
        String picked = plate("浙K");
        bind(picked);
        // Gives the account a balance, so registration gets past the balance check that makes the
        // last test fail.
        topUp(1000);
        ParkingRegistActivity a = openRegist(1);
        // The list shows plates in their formatted form; the tap goes to the text's parent, the
        // row itself.
        waitFor(() -> withText(a, PlateUtils.formatPlateNumber(picked)) != null);
        ((View) withText(a, PlateUtils.formatPlateNumber(picked)).getParent()).performClick();
        waitFor(() -> a.findViewById(R.id.input_berth_number_et) != null);
        assertTrue(((TextView) a.findViewById(R.id.opertion_plate_number)).getText().toString().startsWith(picked + " "));

        ((TextView) a.findViewById(R.id.input_berth_number_et)).setText("dh0108");
        // The berth was typed in lower case, yet the confirm dialog expects `DH0108`, so the
        // screen upper-cases it before asking.
        a.findViewById(R.id.enter_car).performClick();
        confirm(a, "DH0108");
        // the berth is free: the screen asks to confirm the berth number, then registers
        confirm(a, ctx.getString(R.string.confirm_berth_num_format, "DH0108"));
        waitFor(a::isFinishing);
        assertEquals(ctx.getString(R.string.regist_parking_success), toast());
        // After registering there is an open record on that berth with the picked plate, the
        // `registered` flag set and lot 102.
        State.Record record = parkedOn("DH0108");
        assertEquals(picked, record.plateNo);
        assertTrue(record.registered);
        assertEquals(102, record.parkId);
    }

    @Test
    public void registerOnABerthWithAnUnknownCarNeedsNoBerthConfirmation() {
        String plateNo = newAccountWithPlate("浙L", 1, 1000);
        // A car with no plate already occupies the berth. Here only the berth-number confirm
        // appears, not the second confirm the free berth needed.
        server.carEnters(null, 0, 102, "DH0107");
        ParkingRegistActivity a = openRegist(0);
        assertTrue(((TextView) a.findViewById(R.id.opertion_plate_number)).getText().toString().startsWith(plateNo + " "));
        ((TextView) a.findViewById(R.id.input_berth_number_et)).setText("DH0107");
        a.findViewById(R.id.enter_car).performClick();
        confirm(a, "DH0107");
        waitFor(a::isFinishing);
        assertEquals(ctx.getString(R.string.regist_parking_success), toast());
        assertEquals(plateNo, parkedOn("DH0107").plateNo);
    }

    @Test
    public void registerNeedsSixCharactersAndEnoughBalance() {
        newAccountWithPlate("浙M", 1, 0);
        ParkingRegistActivity a = openRegist(0);
        TextView berth = a.findViewById(R.id.input_berth_number_et);
        // Five characters keep the enter button disabled; the sixth enables it.
        berth.setText("DH010");
        assertFalse(a.findViewById(R.id.enter_car).isEnabled());
        berth.setText("DH0106");
        assertTrue(a.findViewById(R.id.enter_car).isEnabled());
        a.findViewById(R.id.enter_car).performClick();
        confirm(a, "DH0106");
        // The account was created with 0 as its last argument and registration is refused. The
        // screen stays open and no stay is recorded.
        waitFor(() -> "余额不足，请先充值".equals(toast()));
        assertFalse(a.isFinishing());
        assertNull(parkedOn("DH0106"));
    }
}
