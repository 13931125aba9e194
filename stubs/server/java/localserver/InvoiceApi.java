// Stands in for the app's REST server (not available): invoices (invoiceable amounts, the invoicing page, records, resending).
package localserver;

import localserver.LocalServer.ApiError;
import localserver.LocalServer.Req;
import localserver.State.BagPurchase;
import localserver.State.Invoice;
import localserver.State.User;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static localserver.LocalServer.o;

class InvoiceApi {
    private static final String[] CONTENT = {"停车服务费", "停车服务费", "", "月票服务费", "预付停车费"};

    /** An invoicing link handed out by getInvoiceURL, used once. */
    private static class Ticket {
        long userId;
        int amount, type;
        List<BagPurchase> orders = new ArrayList<>();
    }

    private final State st;
    private final Map<String, Ticket> tickets = new HashMap<>();

    InvoiceApi(LocalServer s) {
        st = s.state;
        s.api("v1/mobile/getUserInvoiceAmountInfo", r -> {
            int type = r.num("invoiceContentType", 1);
            return o("maxInvoiceAmount", invoiceable(r.user(), type), "noteMsg", type == 3
                    ? "请选择需要开票的月票订单" : "可开票金额为已支付未开票的" + (type == 4 ? "充值金额" : "停车费用"));
        });
        s.api("v1/mobile/getInvoiceURL", this::invoiceUrl);
        s.api("v1/mobile/getBagOrderListForInvoice", r -> {
            User u = r.user();
            return LocalServer.page(openBagOrders(u), p -> p.orderId, r.cursor("lastId"), r.num("pageSize"), p -> o(
                    "orderId", (int) p.orderId, "orderNo", p.orderNo, "bagStartMonth", State.fmt(p.start, "yyyy年MM月"),
                    "purchaseTime", State.fmt(p.time, "yyyy-MM-dd HH:mm"), "plateNo", p.bag.plateNo,
                    "parkingName", st.lots.get(p.bag.parkId).parkingName, "startTime", State.fmt(p.start, "yyyy-MM-dd"),
                    "endTime", State.fmt(p.end, "yyyy-MM-dd"), "invoiceAmount", p.amount,
                    "orderState", p.end > st.now() ? 1 : 2));
        });
        s.api("v1/mobile/getUserInvoiceList", r -> {
            User u = r.user();
            List<Invoice> mine = st.invoices.stream().filter(i -> i.userId == u.userId).collect(Collectors.toList());
            return LocalServer.page(mine, i -> i.recordId, r.cursor("lastId"), r.num("pageSize"), this::json);
        });
        s.api("v1/mobile/getInvoiceDetailInfo", r -> json(find(r.user(), r.need("invoiceId"))));
        s.api("v2/mobile/getInvoiceDetailInfo", r -> json(find(r.user(), r.need("invoiceId"))));
        s.api("v1/mobile/resendInvoice", r -> {
            resend(find(r.user(), r.need("invoiceId")), r.need("eMail"));
            return null;
        });
        s.page("v1/mobile/invoicePage", this::invoicePage);
        s.page("v1/mobile/resendInvoicePage", r -> {
            Invoice inv = st.invoices.stream().filter(i -> i.invoiceId.equals(r.str("invoiceId"))).findFirst().orElse(null);
            if (inv == null) return LocalServer.html("重发发票", "<p>发票不存在</p>");
            if (r.str("eMail") == null) {
                return LocalServer.html("重发发票", "<form><input type=\"hidden\" name=\"invoiceId\" value=\"" + inv.invoiceId
                        + "\"><input name=\"eMail\" value=\"" + (inv.eMail == null ? "" : inv.eMail) + "\"><button>发送</button></form>");
            }
            try {
                resend(inv, r.str("eMail"));
            } catch (ApiError e) {
                return LocalServer.html("重发发票", "<p>" + e.getMessage() + "</p>");
            }
            return LocalServer.html("重发发票", "<p>发票已发送至" + inv.eMail + "</p>");
        });
    }

    private List<BagPurchase> openBagOrders(User u) {
        return st.bagPurchases.stream().filter(p -> p.userId == u.userId && !p.invoiced && !p.bag.cancelled)
                .collect(Collectors.toList());
    }

    /** Paid and not yet invoiced: park fees (1), recharges (4) or bag orders (3), in fen. */
    private int invoiceable(User u, int type) {
        int paid = 0;
        if (type == 3) return openBagOrders(u).stream().mapToInt(p -> p.amount).sum();
        if (type == 4) {
            paid = st.orders.values().stream().filter(o -> o.userId == u.userId && o.orderType == PayApi.RECHARGE && o.state == 1)
                    .mapToInt(o -> o.amount).sum();
        } else {
            String coupon = State.payTypeName(4);
            for (State.Record rec : st.records) {
                if (!st.sees(u, rec)) continue;
                paid += rec.payRecords.stream().filter(p -> !coupon.equals(p.payType)).mapToInt(p -> p.payMoney).sum();
            }
        }
        int issued = st.invoices.stream().filter(i -> i.userId == u.userId && i.contentType == type).mapToInt(i -> i.amount).sum();
        return Math.max(0, paid - issued);
    }

    private Object invoiceUrl(Req r) {
        User u = r.user();
        int amount = r.needNum("invoiceAmount"), type = r.needNum("invoiceContentType");
        Ticket t = new Ticket();
        t.userId = u.userId;
        t.amount = amount;
        t.type = type;
        if (type == 3) {
            List<BagPurchase> open = openBagOrders(u);
            for (String no : r.need("orderNos").split(",")) {
                BagPurchase p = open.stream().filter(x -> x.orderNo.equals(no.trim())).findFirst()
                        .orElseThrow(() -> new ApiError(10002, "订单" + no + "不可开票"));
                t.orders.add(p);
            }
            if (t.orders.stream().mapToInt(p -> p.amount).sum() != amount) throw new ApiError(10002, "开票金额与订单金额不符");
        } else if (amount <= 0 || amount > invoiceable(u, type)) {
            throw new ApiError(10002, "开票金额超过可开票金额");
        }
        String key = st.randomHex(12);
        tickets.put(key, t);
        return o("invoiceURL", st.url("v1/mobile/invoicePage?ticket=" + key));
    }

    /** Opening the invoicing link issues the invoice (title etc. from the query, else a personal one). */
    private Object[] invoicePage(Req r) {
        Ticket t = tickets.remove(r.form.getOrDefault("ticket", ""));
        User u = t == null ? null : st.users.get(t.userId);
        if (u == null) return LocalServer.html("开具发票", "<p>链接已失效</p>");
        if (t.type != 3 && t.amount > invoiceable(u, t.type)) return LocalServer.html("开具发票", "<p>开票金额超过可开票金额</p>");
        if (t.orders.stream().anyMatch(p -> p.invoiced)) return LocalServer.html("开具发票", "<p>订单已开票</p>");
        t.orders.forEach(p -> p.invoiced = true);
        Invoice inv = new Invoice();
        inv.recordId = st.nextId();
        inv.invoiceId = "FP" + State.fmt(st.now(), "yyyyMMdd") + inv.recordId;
        inv.userId = u.userId;
        inv.amount = t.amount;
        inv.contentType = t.type;
        inv.titleType = r.num("invoiceTitleType", 2);
        inv.title = r.str("invoiceTitle") != null ? r.str("invoiceTitle") : u.userName;
        inv.taxpayerId = r.str("taxpayerId");
        inv.eMail = r.str("eMail");
        inv.requestTime = inv.completeTime = st.now();
        inv.status = 2;
        st.invoices.add(inv);
        LocalServer.log("invoice " + inv.invoiceId + " issued, " + inv.amount + " fen");
        return LocalServer.html("开具发票", "<p id=\"result\">开票成功，发票号码：" + inv.invoiceId + "</p>");
    }

    private Invoice find(User u, String invoiceId) {
        return st.invoices.stream().filter(i -> i.userId == u.userId && i.invoiceId.equals(invoiceId)).findFirst()
                .orElseThrow(() -> new ApiError(10001, "发票不存在"));
    }

    private void resend(Invoice inv, String eMail) {
        if (eMail == null || !eMail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(10002, "邮箱格式不正确");
        if (inv.status != 2) throw new ApiError(10001, "发票尚未开具成功");
        inv.eMail = eMail;
        inv.resendCount++;
        // Resending in this stub only stores the address, counts the resend and logs it; no e-mail
        // is sent.
        LocalServer.log("invoice " + inv.invoiceId + " sent to " + eMail);
    }

    private Map<String, Object> json(Invoice i) {
        return o("recordId", (int) i.recordId, "invoiceId", i.invoiceId, "invoiceAmount", i.amount,
                "invoiceContent", CONTENT[Math.min(i.contentType, 4)], "invoiceContentType", i.contentType,
                "invoiceRequestTime", State.time(i.requestTime), "invoiceCompleteTime", State.time(i.completeTime),
                "invoiceStatus", i.status, "invoiceTitleType", i.titleType, "invoiceTiltle", i.title, "eMail", i.eMail,
                "taxpayerId", i.taxpayerId, "resendInvoiceURL", st.url("v1/mobile/resendInvoicePage?invoiceId="
                        + URLEncoder.encode(i.invoiceId, StandardCharsets.UTF_8)));
    }
}
