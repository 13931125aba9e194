/*
 * Tests binding and managing licence plates against the test server. It covers the plate list's
 * default and delete actions, binding from the list, the eight-character new-energy plate, server
 * refusals, and the arrears confirmation. It also turns UnionPay on through a bank web page and
 * off again. row finds a list row by the formatted plate text. Most steps wait first for the
 * server to change and then for the screen, since both update after the action returns.
 */
package com.hikvision.park.plates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.widget.InfiniteViewPager;
import com.hikvision.park.common.activity.CommonH5Activity;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.common.c.UserSessionManager;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.user.platebinding.PlateBindingActivity;
import com.hikvision.park.user.platelist.PlateListActivity;
import com.hikvision.park.user.vehicle.detail.VehicleDetailActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.net.URLEncoder;

public class PlatesTest extends PlatesTestBase {

    private PlateListActivity openList() {
        PlateListActivity a = Robolectric.buildActivity(PlateListActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.plate_list_recycler_view)).getAdapter() != null);
        return a;
    }

    private String getString(int id) {
        return ctx.getString(id);
    }

    private View row(PlateListActivity a, String plateNo) {
        // Rows show the plate in formatted form, so the raw number is formatted before matching;
        // the row is the parent of the matching text, or null when none matches.
        View tv = withText(a, PlateUtils.formatPlateNumber(plateNo));
        return tv == null ? null : (View) tv.getParent();
    }

    @Test
    public void plateListSetsDefaultAndDeletesAPlateAfterConfirm() {
        newLoggedInAccount();
        String first = plate("浙A"), second = plate("浙C");
        bind(first);
        bind(second);
        PlateListActivity a = openList();
        waitFor(() -> row(a, second) != null);
        // the first plate is the default; the other row offers "set default"
        withText(row(a, second), getString(R.string.set_default)).performClick();
        // The default flag must move to the second plate on the server before its row shows the
        // default label.
        waitFor(() -> Integer.valueOf(1).equals(serverPlate(second, p -> p.isDefault)));
        waitFor(() -> withText(row(a, second), getString(R.string.default_plate)) != null);
        assertEquals(0, (int) serverPlate(first, p -> p.isDefault));
        // The session's default plate follows the change as well, not only the server.
        assertEquals(second, UserSessionManager.getInstance(ctx).getDefaultPlate().getPlateNo());

        row(a, first).performClick();
        // Waits for the plain, unformatted plate number, which differs from the formatted text
        // that row matches.
        waitFor(() -> withText(a, first) != null);
        a.findViewById(R.id.delete_vehicle_btn).performClick();
        confirm(a, getString(R.string.confirm_to_delete_vehicle));
        // Waits for both the server deletion and the reloaded list, which must still contain the
        // second plate.
        waitFor(() -> serverPlate(first, p -> p) == null && row(a, second) != null);
        assertEquals(getString(R.string.vehicle_delete_success), toast());
        assertNull(row(a, first));
    }

    @Test
    public void bindingFromTheListAddsThePlateToListAndSession() {
        newLoggedInAccount();
        String plateNo = plate("浙B");
        PlateListActivity a = openList();
        ((View) withText(a, getString(R.string.add_vehicle_plus)).getParent()).performClick();
        waitFor(() -> a.findViewById(R.id.plate_num_et) != null);
        TextView input = a.findViewById(R.id.plate_num_et);
        Button add = a.findViewById(R.id.add_btn);
        // One character short of the full number keeps add disabled; the new-energy test adds one
        // to reach eight, so plate numbers here have seven characters.
        input.setText(plateNo.substring(0, 6));
        assertFalse(add.isEnabled());
        input.setText(plateNo);
        assertTrue(add.isEnabled());
        add.performClick();

        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(VehicleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started detail carries the plate id the server assigned to the new binding.
        assertEquals((int) serverPlate(plateNo, p -> (int) p.plateId), detail.getIntExtra("plate_id", 0));
        waitFor(() -> row(a, plateNo) != null);
        // With no other plates on the account, the newly bound plate becomes the session's
        // default.
        assertEquals(plateNo, UserSessionManager.getInstance(ctx).getDefaultPlate().getPlateNo());
    }

    @Test
    public void newEnergyPlatesNeedEightCharacters() {
        newLoggedInAccount();
        PlateBindingActivity a = Robolectric.buildActivity(PlateBindingActivity.class).setup().get();
        ((InfiniteViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        settle();
        assertEquals(ctx.getString(R.string.plate_color_format, ctx.getString(R.string.new_energy)),
                ((TextView) a.findViewById(R.id.plate_type_name_tv)).getText().toString());
        TextView input = a.findViewById(R.id.plate_num_et);
        Button add = a.findViewById(R.id.add_btn);
        // One extra character reaches the eight a new-energy plate needs; seven keeps add
        // disabled.
        String plateNo = plate("浙D") + "F";
        input.setText(plateNo.substring(0, 7));
        assertFalse(add.isEnabled());
        input.setText(plateNo);
        assertTrue(add.isEnabled());
        add.performClick();
        waitFor(() -> serverPlate(plateNo, p -> p.plateColor) != null);
        assertEquals(5, (int) serverPlate(plateNo, p -> p.plateColor));
    }

    @Test
    public void bindingShowsServerRefusalAndConfirmsArrears() {
        newLoggedInAccount();
        String taken = plate("浙E");
        bind(taken);
        String owing = plate("浙F");
        // An entry and exit 90 minutes apart at lot 102 leave this unbound plate owing a fee,
        // which triggers the arrears question later.
        server.carEnters(owing, 1, 102, "DH0110");
        server.advanceMinutes(90);
        server.carLeaves(owing, 1, 102, "DH0110");
        // A second account logs in, so the plate bound above now belongs to another user.
        newLoggedInAccount();
        PlateBindingActivity a = Robolectric.buildActivity(PlateBindingActivity.class).setup().get();
        TextView input = a.findViewById(R.id.plate_num_et);
        input.setText(taken);
        a.findViewById(R.id.add_btn).performClick();
        waitFor(() -> "该车牌已被其他用户绑定".equals(toast()));
        // A refused binding starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());

        input.setText(owing);
        a.findViewById(R.id.add_btn).performClick();
        // the server asks first: the plate owes parking fees
        waitFor(() -> shown(a, ConfirmDialog.class, "停车欠费") != null);
        // Nothing is bound until the user confirms the dialog.
        assertNull(serverPlate(owing, p -> p));
        confirm(a, "停车欠费");
        waitFor(() -> serverPlate(owing, p -> p) != null);
    }

    @Test
    public void vehicleDetailTurnsUnionPayOnThroughTheBankPageAndOffAgain() throws Exception {
        newLoggedInAccount();
        String plateNo = plate("浙G");
        PlateInfo info = bind(plateNo);
        // Opens the detail screen directly with the plate id that bind returned.
        Intent intent = new Intent(ctx, VehicleDetailActivity.class).putExtra("plate_id", info.getPlateId().intValue());
        ActivityController<VehicleDetailActivity> c = Robolectric.buildActivity(VehicleDetailActivity.class, intent).setup();
        VehicleDetailActivity a = c.get();
        TextView state = a.findViewById(R.id.union_pay_open_state_tv);
        waitFor(() -> getString(R.string.not_open).equals(state.getText().toString()));
        assertEquals(plateNo, ((TextView) a.findViewById(R.id.plate_num_tv)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.balance_pay_layout).getVisibility());

        a.findViewById(R.id.union_pay_layout).performClick();
        confirm(a, getString(R.string.confirm_to_open_union_pay));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), web.getComponent().getClassName());
        Uri page = Uri.parse(web.getStringExtra("url"));
        // The page address points at the test server and carries the plate number and a token.
        assertTrue(page.toString().startsWith(server.baseUrl() + "v1/mobile/openUnionPayH5?"));
        assertEquals(plateNo, page.getQueryParameter("plateNo"));
        // the user agrees on the bank's page
        new URL(server.baseUrl() + "v1/mobile/openUnionPayH5?token=" + page.getQueryParameter("token")
                + "&plateNo=" + URLEncoder.encode(plateNo, "UTF-8") + "&confirm=1").openStream().close();
        // The test expects the screen to load the plate again on resume, so the new UnionPay state
        // appears there.
        c.pause().resume();
        waitFor(() -> getString(R.string.has_open).equals(state.getText().toString()));
        assertEquals(1, (int) serverPlate(plateNo, p -> p.unionPay));

        // Turning it off needs only the confirm dialog before the state is expected to change
        // back.
        a.findViewById(R.id.union_pay_layout).performClick();
        confirm(a, getString(R.string.confirm_to_close_union_pay));
        waitFor(() -> getString(R.string.not_open).equals(state.getText().toString()));
        assertEquals(0, (int) serverPlate(plateNo, p -> p.unionPay));
    }
}
