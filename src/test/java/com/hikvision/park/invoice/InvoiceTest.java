/*
 * Tests of the invoicing screens: the hub, amount entry for parking fees or chosen bag orders, the
 * record list and the detail with resending. An invoice is created only when the test fetches the
 * URL that the app hands to InvoiceWebViewActivity, through openedPage and then get. Each flow
 * therefore checks the started intent and its URL, and then the server's records through
 * myInvoices. Helpers fund an account, create paid parking or bag orders, issue invoices directly
 * and open the detail with a hand-built bundle. The server keeps amounts in fen, while the screens
 * show yuan.
 */
package com.hikvision.park.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.InvoiceInfo;
import com.cloud.api.bean.OrderBean;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.admininvoice.AdminInvoiceActivity;
import com.hikvision.park.admininvoice.InvoiceWebViewActivity;
import com.hikvision.park.admininvoice.invoice.InvoiceActivity;
import com.hikvision.park.admininvoice.invoicerecord.detail.InvoiceDetailActivity;
import com.hikvision.park.admininvoice.invoicerecord.list.InvoiceRecordListActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

import localserver.State;

public class InvoiceTest extends AppTestBase {

    @Test
    public void hubOpensInvoicingAndRecords() {
        Activity hub = Robolectric.buildActivity(AdminInvoiceActivity.class).setup().get();
        hub.findViewById(R.id.invoice_btn).performClick();
        // Each button starts one activity, and getNextStartedActivity consumes it, so the next
        // check sees only the following start.
        assertEquals(InvoiceActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.invoice_record_btn).performClick();
        Intent records = shadowOf(hub).getNextStartedActivity();
        assertEquals(InvoiceRecordListActivity.class.getName(), records.getComponent().getClassName());
        // The record list is opened in invoice_mode 2, carried inside the "bundle" extra.
        assertEquals(2, records.getBundleExtra("bundle").getInt("invoice_mode"));
    }

    @Test
    public void parkingAmountOpensInvoicingPageWhichIssuesTheInvoice() {
        // One paid hour is 5 元, which makes 500 fen invoiceable.
        parkOneHour(plateWithBalance());
        Activity act = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        TextView amount = act.findViewById(R.id.invoice_amount_et);
        waitFor(() -> "最多可开5.00元".equals(String.valueOf(amount.getHint())));
        assertTrue(visibleTexts(act).contains("可开票金额为已支付未开票的停车费用"));
        ((TabLayout) act.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> "最多可开0元".equals(String.valueOf(amount.getHint())));
        ((TabLayout) act.findViewById(R.id.tabs)).getTabAt(0).select();
        waitFor(() -> "最多可开5.00元".equals(String.valueOf(amount.getHint())));

        amount.setText("3");
        act.findViewById(R.id.next_btn).performClick();
        String url = openedPage(act);
        // Pressing next only opens the web page, so no invoice exists until its URL is fetched.
        assertEquals(0, myInvoices().size());
        get(url);
        // 3 元 is stored as 300 fen.
        assertEquals(300, myInvoices().get(0).amount);
        // The remaining maximum for content type 1, the type issue() also uses, is 500 − 300 = 200
        // fen.
        assertEquals(200, (int) await(CloudApi.createRetrofit(ctx).getInvoiceInfo(1)).getMaxInvoiceAmount());
    }

    @Test
    public void amountOverMaximumZeroOrMalformedIsRefused() {
        parkOneHour(plateWithBalance());
        Activity act = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        TextView amount = act.findViewById(R.id.invoice_amount_et);
        waitFor(() -> "最多可开5.00元".equals(String.valueOf(amount.getHint())));
        // The cases are one fen over the 5.00 maximum, zero, and a value with two decimal points.
        // Each must give its own message.
        String[][] cases = {{"5.01", "开票金额超过可开票金额"}, {"0", "开票金额不能为0"}, {"1.2.3", "金额格式不正确"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            act.findViewById(R.id.next_btn).performClick();
            settle();
            assertEquals(c[1], toast());
        }
        // No case may get as far as opening the web page.
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void chosenBagOrdersAreCountedAndInvoiced() {
        String plate = plateWithBalance();
        // Two one-month bags at 200 元 each.
        buyBag(plate);
        buyBag(plate);
        Activity act = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        settle();
        ((TabLayout) act.findViewById(R.id.tabs)).getTabAt(2).select();
        RecyclerView rv = act.findViewById(R.id.park_record_list_rv);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Each tap adds a row to the selection, so the count and the sum grow: 1 and 200.00, then
        // 2 and 400.00.
        row(rv, 0).performClick();
        assertEquals("已选订单：1个", text(act, R.id.count_tv));
        assertEquals("合计金额：200.00元", text(act, R.id.amount_tv));
        row(rv, 1).performClick();
        assertEquals("已选订单：2个", text(act, R.id.count_tv));
        assertEquals("合计金额：400.00元", text(act, R.id.amount_tv));

        act.findViewById(R.id.bag_next_btn).performClick();
        get(openedPage(act));
        assertEquals(3, myInvoices().get(0).contentType);
        // 400 元 in fen, with content type 3 for a bag invoice.
        assertEquals(40000, myInvoices().get(0).amount);
        // Every bag purchase of this user that has an order number is marked invoiced afterwards.
        assertTrue(server.inspect(s -> s.bagPurchases.stream().filter(p -> p.orderNo != null && myId(s) == p.userId)
                .allMatch(p -> p.invoiced)));
    }

    @Test
    public void recordsArePagedAndOnlySuccessfulOnesOpen() {
        parkOneHour(plateWithBalance());
        // Twenty-one invoices of 1 fen each, 21 fen in total, well within the 500 fen maximum.
        // They need two pages.
        for (int i = 0; i < 21; i++) {
            issue(1);
        }
        // The newest invoice has the highest recordId, and it is the first row in the list.
        State.Invoice newest = myInvoices().get(0);
        server.inspect(s -> newest.status = 1); // still being issued
        Bundle bundle = new Bundle();
        bundle.putInt("invoice_mode", 2);
        Activity act = Robolectric.buildActivity(InvoiceRecordListActivity.class,
                new Intent(ctx, InvoiceRecordListActivity.class).putExtra("bundle", bundle)).setup().get();
        RecyclerView rv = act.findViewById(R.id.invoice_list_recycler_view);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 21); // 20 + load-more row
        rv.scrollToPosition(20);
        // Page two adds the 21st invoice, so the list holds 21 rows plus the footer.
        waitFor(() -> rv.getAdapter().getItemCount() == 22);
        rv.scrollToPosition(21);
        waitFor(() -> visibleTexts(act).contains("没有更多了"));

        assertEquals("开票中", text(row(rv, 0), R.id.invoice_record_state_tv));
        assertEquals("开票成功", text(row(rv, 1), R.id.invoice_record_state_tv));
        row(rv, 0).performClick();
        // An invoice still being issued only shows a toast and opens nothing.
        assertEquals("发票正在开具中，请稍后查看", toast());
        assertNull(shadowOf(act).getNextStartedActivity());
        row(rv, 1).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(InvoiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        InvoiceInfo info = (InvoiceInfo) detail.getBundleExtra("bundle").getSerializable("invoiceInfo");
        // Row 1 is the second-newest invoice, and its id travels to the detail screen inside the
        // bundle.
        assertEquals(myInvoices().get(1).invoiceId, info.getInvoiceId());
        assertEquals(2, detail.getBundleExtra("bundle").getInt("invoice_mode"));
    }

    @Test
    public void detailShowsInvoiceAndSendAgainOpensResendPage() {
        parkOneHour(plateWithBalance());
        issue(300);
        State.Invoice inv = myInvoices().get(0);
        // In mode 2 the detail screen hides the email field, and its resend button opens a web
        // page instead of a form.
        Activity act = detail(inv.invoiceId, 2);
        waitFor(() -> "开票成功".equals(text(act, R.id.invoice_state_tv)));
        assertEquals("3.00元", text(act, R.id.invoice_amount_tv));
        assertEquals(inv.title, text(act, R.id.invoice_title_tv));
        assertFalse(act.findViewById(R.id.invoice_email_tv).isShown());

        act.findViewById(R.id.send_invoice_again_btn).performClick();
        String url = openedPage(act);
        get(url + "&eMail=me%40example.com");
        assertEquals("me@example.com", myInvoices().get(0).eMail);
        assertEquals(1, myInvoices().get(0).resendCount);
    }

    @Test
    public void sendAgainScreenRefusesMalformedEmail() {
        parkOneHour(plateWithBalance());
        issue(300);
        // In mode 1 the resend button first shows an in-screen email form.
        Activity act = detail(myInvoices().get(0).invoiceId, 1);
        waitFor(() -> "开票成功".equals(text(act, R.id.invoice_state_tv)));
        act.findViewById(R.id.send_invoice_again_btn).performClick();
        settle();
        TextView email = act.findViewById(R.id.email_address_et);
        // An address without a domain suffix is refused before anything is sent, so resendCount
        // stays 0.
        email.setText("me@example");
        act.findViewById(R.id.send_invoice_again_btn).performClick();
        settle();
        assertEquals("邮箱格式不正确", toast());
        assertEquals(0, myInvoices().get(0).resendCount);

        email.setText("me@example.com");
        act.findViewById(R.id.send_invoice_again_btn).performClick();
        waitFor(() -> "发票已重新发送".equals(toast()));
        assertEquals("me@example.com", myInvoices().get(0).eMail);
        // A successful resend closes the form, and its email field leaves the view tree.
        waitFor(() -> act.findViewById(R.id.email_address_et) == null); // back on the detail
    }

    // ---- helpers ----

    /** A new logged-in account with a bound blue plate and 1000 元 on its balance; returns the plate. */
    private String plateWithBalance() {
        // The account starts with a zero balance, which is then set on the server state.
        String plate = newAccountWithPlate("浙F", 1, 0);
        server.inspect(s -> s.users.get(myId(s)).balance = 100000);
        return plate;
    }

    /** One hour in lot 101: 5 元, paid from the balance on leaving. */
    private void parkOneHour(String plate) {
        server.carEnters(plate, 1, 101, null);
        server.advanceMinutes(60);
        server.carLeaves(plate, 1, 101, null);
    }

    /** A one-month bag at lot 101 (200 元), paid from the balance. */
    private void buyBag(String plate) {
        CloudApi api = CloudApi.createRetrofit(ctx);
        OrderBean order = await(api.fetchOrder(101, plate, 1, 1, 3));
        await(api.fetchOrderState(order.getOrderNo(), 2, 3));
    }

    /** Issues a parking invoice of the amount as the app's invoicing page does. */
    private void issue(int fen) {
        get(await(CloudApi.createRetrofit(ctx).getInvoiceUrl(fen, 1)).getInvoiceURL());
    }

    /**
     * Builds the bundle InvoiceDetailActivity reads. Only the invoice id is set, and the screen
     * loads the rest. The mode decides how resending works, as the two detail tests show.
     */
    private Activity detail(String invoiceId, int mode) {
        InvoiceInfo info = new InvoiceInfo();
        info.setInvoiceId(invoiceId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("invoiceInfo", info);
        bundle.putInt("invoice_mode", mode);
        return Robolectric.buildActivity(InvoiceDetailActivity.class,
                new Intent(ctx, InvoiceDetailActivity.class).putExtra("bundle", bundle)).setup().get();
    }

    /** The invoicing page started from the screen: its web view is given the server's URL. */
    private String openedPage(Activity act) {
        // The start can follow an asynchronous server call, so the test waits for it with peek
        // before consuming it.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(InvoiceWebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("invoice_url");
        Activity page = Robolectric.buildActivity(InvoiceWebViewActivity.class, intent).setup().get();
        // The web view must have loaded exactly the URL carried in the intent.
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        return url;
    }

    /** Opens a server page as the web view would. */
    private static void get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // The whole body is read so the server serves the full request, which is what creates
            // or resends the invoice.
            in.readAllBytes();
        } catch (IOException e) {
            // A network failure becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    private long myId(State s) {
        // The userId of the user with the test's phone. findFirst().get() throws
        // NoSuchElementException when there is no such user.
        return s.users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().get().userId;
    }

    /** The user's invoices on the server (live objects), newest first. */
    private List<State.Invoice> myInvoices() {
        // Comparing b before a sorts by recordId descending, so index 0 is the newest invoice.
        return server.inspect(s -> s.invoices.stream().filter(i -> i.userId == myId(s))
                .sorted((a, b) -> Long.compare(b.recordId, a.recordId)).collect(Collectors.toList()));
    }
}
