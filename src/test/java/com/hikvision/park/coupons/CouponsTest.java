/*
 * Robolectric tests of the coupon screens, run against an in-process server whose state the tests
 * read and change through server.inspect. Each test drives one screen: the user's coupon tabs, a
 * lot's coupons for sale, a merchant batch's QR page, or the scanner. It then checks both the
 * rendered views and the server's records. myCoupons and batch1 read back the server state the
 * screens should reflect. decode turns the shown QR image back into text so it can be compared
 * with server.currentQrCode.
 */
package com.hikvision.park.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.common.dialog.PaymentDialog;
import com.hikvision.park.coupon.ParkingLotCouponListActivity;
import com.hikvision.park.merchant.coupon.list.MerchantCouponListActivity;
import com.hikvision.park.scanqrcode.ScanQRCodeActivity;
import com.hikvision.park.user.coupon.UserCouponListActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import localserver.State;

public class CouponsTest extends AppTestBase {

    /**
     * The server's coupons whose owner, looked up in st.users by userId, has the test's phone,
     * kept in the server's list order.
     */
    private List<State.UserCoupon> myCoupons() {
        return server.inspect(st -> st.coupons.stream().filter(c -> st.users.get(c.userId).phone.equals(phone))
                .collect(Collectors.toList()));
    }

    /**
     * The first batch on the server, read again on each call so the quantities are current after
     * the server changes.
     */
    private static State.Batch batch1() {
        return server.inspect(st -> st.batches.get(0));
    }

    /** The text of the QR code the view shows, read back with zxing (null if none is readable). */
    private static String decode(ImageView view) {
        try {
            // Only a BitmapDrawable is readable here. Any other drawable, a missing one, or a code
            // zxing cannot find throws, and the catch turns that into null.
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // The stride passed to getPixels equals the width, so rows are packed with no gap,
            // which is the layout RGBLuminanceSource expects.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // A null result never equals a decoded string, so a wait on "text differs from before"
            // also ends while the image is unreadable.
            return null;
        }
    }

    @Test
    public void myCouponsArePagedByTab() {
        // The third argument is the starting balance in fen: 10000 is 100 元.
        String plate = newAccountWithPlate("浙K", 1, 10000);
        CloudApi api = CloudApi.createRetrofit(ctx);
        // Each pass creates an order and completes it, so 22 coupons are bought. One of them is
        // later spent on parking, which leaves 21 unused and 1 used.
        for (int i = 0; i < 22; i++) {
            await(api.fetchOrderState(await(api.fetchOrderByPage(1, 3)).getOrderNo(), 3, 3));
        }
        // A 30-minute stay at lot 101. Leaving pays the fee, which spends one coupon and gives the
        // used tab its single row.
        server.carEnters(plate, 1, 101, null);
        server.advanceMinutes(30);
        server.carLeaves(plate, 1, 101, null);
        Activity a = Robolectric.buildActivity(UserCouponListActivity.class).setup().get();
        RecyclerView unused = a.findViewById(R.id.unused_list_recycler_view);
        waitFor(() -> unused.getAdapter() != null && unused.getChildCount() > 0);
        // The first page holds 20 coupons plus a trailing load-more row.
        assertEquals(20 + 1, unused.getAdapter().getItemCount());
        // Scrolling to the load-more row fetches page two, which holds the 21st coupon, so the
        // count becomes 21 + 1.
        unused.scrollToPosition(20);
        waitFor(() -> unused.getAdapter().getItemCount() == 21 + 1);
        // The server keeps coupons oldest first and the list shows newest first, so the oldest
        // unused coupon is the last row, at position 20.
        long oldestUnused = myCoupons().stream().filter(c -> !c.used).findFirst().get().id;
        // The code is "C" followed by the id zero-padded to eight digits. For example, id 7 gives
        // C00000007.
        assertEquals(String.format("券码：C%08d", oldestUnused), text(row(unused, 20), R.id.pay_amount_or_coupon_code_tv));

        TabLayout tabs = a.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        RecyclerView used = a.findViewById(R.id.used_list_recycler_view);
        waitFor(() -> used.getAdapter() != null && used.getChildCount() > 0);
        // One used coupon plus the footer row.
        assertEquals(1 + 1, used.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, used.getChildAt(0).findViewById(R.id.coupon_state_iv).getVisibility());
        // The third tab has no coupons in this scenario, so only the empty-state text appears.
        tabs.getTabAt(2).select();
        waitFor(() -> visibleTexts(a).contains("暂无相关优惠券"));
    }

    @Test
    public void aLotCouponIsBoughtAndShowsAmongMine() {
        // A 1000 fen balance, shown as "10.00元" in the payment dialog.
        newAccountWithPlate("浙K", 1, 1000);
        FragmentActivity a = Robolectric.buildActivity(ParkingLotCouponListActivity.class,
                new Intent(ctx, ParkingLotCouponListActivity.class).putExtra("park_id", 101)).setup().get();
        RecyclerView list = a.findViewById(R.id.parking_coupon_list_recycler_view);
        // Lot 101 offers two coupon types.
        waitFor(() -> list.getChildCount() == 2);
        String name = text(list.getChildAt(0), R.id.coupon_name_tv);
        list.getChildAt(0).findViewById(R.id.right_btn_tv).performClick();
        // the payment dialog chooses the balance when it is enough
        waitFor(() -> shown(a, PaymentDialog.class) != null);
        View dialog = shown(a, PaymentDialog.class).getView();
        waitFor(() -> "10.00元".equals(text(dialog, R.id.balance_tv)));
        assertTrue(((CheckBox) dialog.findViewById(R.id.balance_chk)).isChecked());
        payWithBalance(a);

        assertEquals(1, myCoupons().size());
        assertEquals(name, myCoupons().get(0).typeName);
        // The balance drops by exactly the price in fen. For example, a price of 300 leaves 700.
        assertEquals(1000 - myCoupons().get(0).price, server.balanceOf(phone));
        Activity mine = Robolectric.buildActivity(UserCouponListActivity.class).setup().get();
        // A fresh list screen must show the bought coupon together with its lot's name.
        waitFor(() -> visibleTexts(mine).contains(name) && visibleTexts(mine).contains("象山县政府停车场"));
    }

    @Test
    public void merchantBatchShowsItsQrCodeAndReloads() {
        loginAs("13800000002", "123456");
        FragmentActivity a = Robolectric.buildActivity(MerchantCouponListActivity.class).setup().get();
        RecyclerView getable = a.findViewById(R.id.unused_list_recycler_view);
        waitFor(() -> getable.getChildCount() > 1);
        // The remaining quantity shown is totalQty − issuedQty.
        assertEquals("剩余" + (batch1().totalQty - batch1().issuedQty), text(getable.getChildAt(0), R.id.remaining_qty_tv));
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> visibleTexts(a).contains("剩余0"));
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(0).select();
        waitFor(() -> getable.getChildCount() > 1);

        getable.getChildAt(0).performClick();
        waitFor(() -> a.findViewById(R.id.qr_code_img) != null
                && ((ImageView) a.findViewById(R.id.qr_code_img)).getDrawable() != null);
        String first = decode(a.findViewById(R.id.qr_code_img));
        assertEquals(server.currentQrCode(1), first);
        TextView stats = a.findViewById(R.id.issue_stats_tv);
        // For example, total 100 and issued 3 give "已发放3张，剩余97张".
        waitFor(() -> stats.getText().toString().equals("已发放" + batch1().issuedQty + "张，剩余" + (batch1().totalQty - batch1().issuedQty) + "张"));

        // The issued count changes only on the server, so the screen can pick it up only through
        // the refresh broadcast below.
        server.inspect(st -> st.batches.get(0).issuedQty++);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.hikvision.park.command.refresh"));
        waitFor(() -> stats.getText().toString().startsWith("已发放" + batch1().issuedQty + "张"));

        // Moving the server clock a minute changes the current code. Idling the main looper for 30
        // s then runs any delayed reload posted within that span.
        server.advanceMinutes(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> !first.equals(decode(a.findViewById(R.id.qr_code_img))));
        assertEquals(server.currentQrCode(1), decode(a.findViewById(R.id.qr_code_img)));
    }

    @Test
    public void scanningABatchCodeGivesTheCoupon() {
        newLoggedInAccount();
        // The scanner screen is set up with camera permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int issued = batch1().issuedQty;
        Activity a = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        // The server's current code is fed straight into the decode callback, bypassing the
        // camera, and the callback must report it handled.
        assertTrue(((ZXingView) a.findViewById(R.id.zxingview)).onDecoded(server.currentQrCode(1)));
        waitFor(a::isFinishing);
        assertEquals("领取优惠券成功", text(ShadowToast.getLatestToast().getView(), R.id.get_coupon_success_tv));
        // Scanning issues exactly one more coupon from the batch.
        assertEquals(issued + 1, batch1().issuedQty);
        // A scanned coupon is recorded with sourceType 2.
        assertEquals(2, myCoupons().get(0).sourceType);
        Activity mine = Robolectric.buildActivity(UserCouponListActivity.class).setup().get();
        waitFor(() -> visibleTexts(mine).contains("象山海鲜酒楼") && visibleTexts(mine).contains("¥5"));
    }

    @Test
    public void anUnknownCodeShowsTheServerMessage() {
        newLoggedInAccount();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity a = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        ((ZXingView) a.findViewById(R.id.zxingview)).onDecoded("XSPARK-MC-1-unknown");
        waitFor(a::isFinishing);
        // The toast carries the server's refusal message.
        assertEquals("二维码已失效，请让商户刷新后重新扫描", text(ShadowToast.getLatestToast().getView(), R.id.toast_tv));
        assertTrue(myCoupons().isEmpty());
    }
}
