/*
 * Checks two screens reached from the top-up screen: the balance history, grouped under sticky
 * month headers, and withdrawal with its records. The history test tops up, moves the server clock
 * 40 days forward and pays a coupon from the balance, so the two entries fall in different months.
 * The withdrawal test submits once with a wrong password and once with the right one. It then
 * opens the records both before and after moving the clock a day forward.
 */
package com.hikvision.park.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.hikvision.common.base.RecyclerViewHolder;
import com.hikvision.park.recharge.RechargeActivity;
import com.hikvision.park.recharge.detail.BargainListActivity;
import com.hikvision.park.recharge.detail.BargainListStickyAdapter;
import com.hikvision.park.recharge.withdrawal.record.WithdrawalRecordActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Balance history grouped by month, and withdrawal with its records, from the top-up screen. */
public class WalletRecordsTest extends WalletTestBase {

    private static String header(BargainListStickyAdapter adapter, RecyclerView list, int position) {
        // Builds and binds a header holder through the adapter instead of finding it on screen;
        // the holder's root view is expected to be a TextView.
        RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(holder, position);
        return ((TextView) ((RecyclerViewHolder) holder).getBinding().getRoot()).getText().toString();
    }

    @Test
    public void balanceHistoryListsTopUpsAndPaymentsByMonth() {
        newLoggedInAccount();
        topUp(1000);
        // 40 days is longer than any month, so the top-up and the later payment fall in different
        // calendar months.
        server.advanceMinutes(40 * 1440);
        CloudApi api = CloudApi.createRetrofit(ctx);
        await(api.fetchOrderState(await(api.fetchOrderByPage(1, 3)).getOrderNo(), 3, 3)); // a 4元 coupon paid from the balance

        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        recharge.findViewById(R.id.bargain_detail_tv).performClick();
        Intent next = shadowOf(recharge).getNextStartedActivity();
        BargainListActivity activity = Robolectric.buildActivity(BargainListActivity.class, next).setup().get();
        RecyclerView list = activity.findViewById(R.id.bargain_list_rv);
        waitFor(() -> list.getChildCount() == 2);
        List<String> texts = visibleTexts(activity);
        // The balance after each entry: 10.00 after the 1000-hundredths top-up, then 6.00 after
        // the 4.00 coupon.
        assertTrue(texts.toString(), texts.containsAll(List.of("购买优惠券", "-4.00元", "6.00", "账户充值", "+10.00元", "10.00")));
        // The newer payment is listed above the older top-up.
        assertTrue(texts.indexOf("购买优惠券") < texts.indexOf("账户充值"));
        BargainListStickyAdapter adapter = (BargainListStickyAdapter) list.getAdapter();
        assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertTrue(header(adapter, list, 0).matches("\\d{4}年\\d{2}月"));
        assertNotEquals(header(adapter, list, 0), header(adapter, list, 1));
    }

    @Test
    public void withdrawalFromTheTopUpScreenShowsInItsRecords() {
        String phone = newLoggedInAccount();
        topUp(1000);
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        waitFor(() -> "10.00".equals(text(activity, R.id.balance_value_tv)));
        shadowOf(activity).clickMenuItem(R.id.withdrawal);
        // The withdrawal form shows inside the same activity, so the test waits for its view to
        // exist before reading it.
        waitFor(() -> activity.findViewById(R.id.withdrawable_amount_tv) != null
                && "10.00".equals(text(activity, R.id.withdrawable_amount_tv)));
        ((TextView) activity.findViewById(R.id.withdrawal_amount_edit)).setText("5");
        ((TextView) activity.findViewById(R.id.withdrawal_account_edit)).setText("zs@example.com");
        ((TextView) activity.findViewById(R.id.withdrawal_real_name_edit)).setText("张三");
        ((TextView) activity.findViewById(R.id.withdrawal_password_edit)).setText("wrong");
        activity.findViewById(R.id.withdrawal_submit_btn).performClick();
        waitFor(() -> "密码错误".equals(toast()));
        ((TextView) activity.findViewById(R.id.withdrawal_password_edit)).setText("abc12345");
        activity.findViewById(R.id.withdrawal_submit_btn).performClick();
        waitFor(() -> "5.00".equals(text(activity, R.id.withdrawable_amount_tv)));
        assertEquals("提现申请已提交", toast());
        // 1000 less a single 500 withdrawal, so the refused first submission took nothing.
        assertEquals(500, server.balanceOf(phone));

        activity.findViewById(R.id.withdrawal_record_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawalRecordActivity.class.getName(), next.getComponent().getClassName());
        Activity records = Robolectric.buildActivity(WithdrawalRecordActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(records).contains("提现中"));
        assertTrue(visibleTexts(records).containsAll(List.of("5.00元", "申请时间")));

        // 1441 minutes is one day and one minute; a newly built records screen is then expected to
        // show the withdrawal as done.
        server.advanceMinutes(1441);
        Activity later = Robolectric.buildActivity(WithdrawalRecordActivity.class, next).setup().get();
        waitFor(() -> visibleTexts(later).contains("已提现"));
        assertTrue(visibleTexts(later).containsAll(List.of("完成时间", "已转入zs@example.com")));
    }
}
