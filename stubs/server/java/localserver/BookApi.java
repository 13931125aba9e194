// Stands in for the app's REST server (not available): bookings (bookable lots, packages, orders, cancelling).
package localserver;

import localserver.LocalServer.ApiError;
import localserver.LocalServer.Req;
import localserver.State.Booking;
import localserver.State.Lot;
import localserver.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static localserver.LocalServer.o;

class BookApi {
    private final State st;

    BookApi(LocalServer s) {
        st = s.state;
        s.api("v1/mobile/getRecommendBookableParkingList", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Lot l : st.lots.values()) {
                if (l.canBeBooked != 1 || l.isOnline != 1) continue;
                if (st.collections.stream().anyMatch(c -> c.userId == u.userId && c.parkId == l.parkId)) {
                    Map<String, Object> j = st.lotJson(l, u, null, null);
                    j.put("sourceType", 2);
                    list.add(j);
                }
                Map<String, Object> j = st.lotJson(l, u, null, null);
                j.put("sourceType", 1);
                list.add(j);
            }
            return o("list", list, "hasNextPage", 0);
        });
        s.api("v1/mobile/getBookPackageInfo", r -> LocalServer.all(st.lot(r.num("parkId")).bookPackages,
                p -> o("duration", p.duration, "price", p.price)));
        s.api("v1/mobile/getBookOrderList", r -> {
            User u = r.user();
            int type = r.num("requestType", 1);
            List<Booking> mine = st.bookings.stream().filter(b -> b.userId == u.userId
                    && Math.min(st.bookingState(b), 3) == type).collect(Collectors.toList());
            return LocalServer.page(mine, b -> b.orderId, r.cursor("lastId"), r.num("pageSize"), b -> json(b, 0));
        });
        s.api("v1/mobile/getBookOrderDetailInfo", r -> json(find(r), 0));
        s.api("v1/mobile/previewBookOrderCancelResult", r -> {
            Booking b = find(r);
            if (st.bookingState(b) != 1) throw new ApiError(10001, "该预约已结束，不能取消");
            return json(b, st.now());
        });
        s.api("v1/mobile/cancelBookOrder", this::cancel);
    }

    private Booking find(Req r) {
        User u = r.user();
        String orderNo = r.need("orderNo");
        return st.bookings.stream().filter(b -> b.orderNo.equals(orderNo) && b.userId == u.userId).findFirst()
                .orElseThrow(() -> new ApiError(10001, "预约订单不存在"));
    }

    private boolean cancelable(Booking b) {
        return st.bookingState(b) == 1 && b.end - st.now() > st.config.bookCancelTimeLimit * 1000L;
    }

    /** The deposit part for the time not used: price * (end - at) / (end - start), in fen. */
    private static int refundable(Booking b, long at) {
        if (at >= b.end) return 0;
        return (int) ((long) b.price * (b.end - Math.max(at, b.start)) / (b.end - b.start));
    }

    /** BookOrderInfo; with cancelAt > 0, a cancel preview at that time. */
    private Map<String, Object> json(Booking b, long cancelAt) {
        Lot l = st.lots.get(b.parkId);
        long cancelTime = cancelAt > 0 ? cancelAt : b.cancelTime;
        return o("orderId", (int) b.orderId, "orderNo", b.orderNo, "orderState", st.bookingState(b), "parkId", b.parkId,
                "parkingName", l.parkingName, "parkingAddr", l.parkingAddr, "plateNo", b.plateNo, "plateColor", b.plateColor,
                "price", b.price, "startTime", String.valueOf(b.start), "endTime", String.valueOf(b.end),
                "currSystemTime", String.valueOf(st.now()), "cancelTimeLimit", st.config.bookCancelTimeLimit,
                "isCancelable", cancelable(b) ? 1 : 0,
                "cancelTime", cancelTime > 0 ? String.valueOf(cancelTime) : null,
                "refundTime", b.refundTime > 0 ? String.valueOf(b.refundTime) : null,
                "refundableDeposit", cancelAt > 0 ? refundable(b, cancelAt) : b.refund);
    }

    private Object cancel(Req r) {
        Booking b = find(r);
        if (!cancelable(b)) throw new ApiError(10001, "距预约结束不足" + st.config.bookCancelTimeLimit / 60 + "分钟，不能取消");
        long at = st.now();
        String asked = r.str("cancelTime");
        if (asked != null && asked.matches("\\d+")
                && Long.parseLong(asked) >= Math.max(b.start, at - 10 * 60_000L)) {
            at = Math.min(at, Long.parseLong(asked)); // the time the user saw in the preview
        }
        b.cancelTime = at;
        b.refund = refundable(b, at);
        b.refundTime = st.now();
        if (b.payType == 3) {
            if (b.refund > 0) st.credit(st.users.get(b.userId), b.refund, 3, "预约退款");
            b.state = 4;
        } else {
            b.state = 3;
        }
        return null;
    }
}
