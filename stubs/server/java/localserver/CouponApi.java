// Stands in for the app's REST server (not available): user coupons, coupons for sale, merchant batches and QR codes.
package localserver;

import localserver.LocalServer.ApiError;
import localserver.State.Batch;
import localserver.State.CouponProduct;
import localserver.State.Lot;
import localserver.State.User;
import localserver.State.UserCoupon;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static localserver.LocalServer.o;

class CouponApi {
    private final State st;

    CouponApi(LocalServer s) {
        st = s.state;
        s.api("v1/mobile/getUserCouponList", r -> {
            User u = r.user();
            int type = r.num("requestType", 1);
            List<UserCoupon> mine = st.coupons.stream().filter(c -> c.userId == u.userId && state(c) == type)
                    .collect(Collectors.toList());
            return LocalServer.page(mine, c -> c.id, r.cursor("lastCode"), r.num("pageSize"), this::json);
        });
        s.api("v1/mobile/getParkingLotCouponList", r -> {
            Lot l = st.lot(r.num("parkId"));
            return LocalServer.all(l.coupons, c -> o("couponId", c.couponId, "parkId", l.parkId, "parkingName", l.parkingName,
                    "validDate", String.valueOf(st.now() + c.validDays * 86_400_000L), "price", c.price,
                    "couponType", c.couponType, "couponValue", c.couponValue, "typeName", c.typeName));
        });
        s.api("v1/mobile/checkCouponQrCode", r -> {
            User u = r.user();
            String qr = r.need("qrCode");
            Batch b = st.batches.stream().filter(x -> qr.equals(x.qrCode)).findFirst().orElse(null);
            if (b == null || st.now() - b.qrIssuedAt >= b.qrValidity * 1000L) throw new ApiError(10001, "二维码已失效，请让商户刷新后重新扫描");
            if (b.issuedQty >= b.totalQty) throw new ApiError(10001, "该批次优惠券已发完");
            if (!b.takenBy.add(u.userId + ":" + qr)) throw new ApiError(10001, "您已领取过该优惠券");
            b.issuedQty++;
            CouponProduct p = new CouponProduct();
            p.couponType = b.couponType;
            p.couponValue = b.couponValue;
            p.typeName = b.typeName;
            p.validDays = b.validDays;
            User merchant = st.users.get(b.merchantUserId);
            return json(give(st, u, p, st.lots.get(b.parkId), 2, merchant == null ? "商户赠送" : merchant.merchantName));
        });
        s.api("v1/mobile/getMerchantCouponBatchList", r -> {
            User u = merchant(r.user());
            int type = r.num("requestType", 1);
            List<Batch> mine = st.batches.stream().filter(b -> b.merchantUserId == u.userId
                    && (b.issuedQty < b.totalQty ? 1 : 2) == type).collect(Collectors.toList());
            return LocalServer.page(mine, b -> b.batchId, r.cursor("lastId"), r.num("pageSize"), this::batchJson);
        });
        s.api("v1/mobile/getMerchantCouponIssueInfo", r -> {
            User u = merchant(r.user());
            int id = r.needNum("batchId");
            Batch b = st.batches.stream().filter(x -> x.batchId == id && x.merchantUserId == u.userId).findFirst()
                    .orElseThrow(() -> new ApiError(10001, "优惠券批次不存在"));
            qrOf(id);
            Map<String, Object> j = batchJson(b);
            j.put("qrCode", b.qrCode);
            j.put("qrValidity", b.qrValidity);
            j.put("issueStats", "已发放" + b.issuedQty + "张，剩余" + (b.totalQty - b.issuedQty) + "张");
            return j;
        });
    }

    private static User merchant(User u) {
        if (u.roleType == null || !("," + u.roleType + ",").contains(",2,")) throw new ApiError(10001, "您不是商户管理员");
        return u;
    }

    /** The batch's current QR text, made anew once the last one is qrValidity seconds old. */
    String qrOf(int batchId) {
        Batch b = st.batches.stream().filter(x -> x.batchId == batchId).findFirst()
                .orElseThrow(() -> new ApiError(10001, "优惠券批次不存在"));
        if (b.qrCode == null || st.now() - b.qrIssuedAt >= b.qrValidity * 1000L) {
            b.qrCode = "XSPARK-MC-" + b.batchId + "-" + st.randomHex(8);
            b.qrIssuedAt = st.now();
        }
        return b.qrCode;
    }

    private int state(UserCoupon c) {
        return c.used ? 2 : c.validUntil <= st.now() ? 3 : 1;
    }

    private Map<String, Object> batchJson(Batch b) {
        Lot l = st.lots.get(b.parkId);
        return o("batchId", b.batchId, "couponValue", b.couponValue, "couponType", b.couponType, "typeName", b.typeName,
                "parkingName", l.parkingName, "remainingQty", b.totalQty - b.issuedQty, "issueDate", b.issueDate);
    }

    private Map<String, Object> json(UserCoupon c) {
        Lot l = st.lots.get(c.parkId);
        return o("couponId", (int) c.id, "couponCode", c.code(), "couponType", c.couponType, "couponValue", c.couponValue,
                "typeName", c.typeName, "issueTime", State.fmt(c.issueTime, "yyyy-MM-dd HH:mm"),
                "validDate", String.valueOf(c.validUntil), "parkId", c.parkId, "parkingName", l == null ? "通用" : l.parkingName,
                "price", c.price, "sourceName", c.sourceName, "sourceType", c.sourceType);
    }

    static CouponProduct product(State st, int couponId) {
        for (Lot l : st.lots.values()) for (CouponProduct c : l.coupons) if (c.couponId == couponId) return c;
        throw new ApiError(10002, "优惠券不存在");
    }

    static Lot lotOf(State st, int couponId) {
        for (Lot l : st.lots.values()) for (CouponProduct c : l.coupons) if (c.couponId == couponId) return l;
        return null;
    }

    static UserCoupon give(State st, User u, CouponProduct p, Lot l, int sourceType, String sourceName) {
        UserCoupon c = new UserCoupon();
        c.id = st.nextId();
        c.userId = u.userId;
        c.parkId = l == null ? 0 : l.parkId;
        c.couponType = p.couponType;
        c.couponValue = p.couponValue;
        c.typeName = p.typeName;
        c.price = p.price;
        c.sourceType = sourceType;
        c.sourceName = sourceName;
        c.issueTime = st.now();
        c.validUntil = st.now() + p.validDays * 86_400_000L;
        st.coupons.add(c);
        return c;
    }
}
