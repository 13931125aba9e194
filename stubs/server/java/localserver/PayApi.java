// Stands in for the app's REST server (not available): orders and their effect, balance, bargains, withdrawals.
package localserver;

import localserver.LocalServer.ApiError;
import localserver.LocalServer.Req;
import localserver.State.Lot;
import localserver.State.Order;
import localserver.State.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static localserver.LocalServer.o;

class PayApi {
    static final int RECHARGE = 1, BAG = 2, COUPON = 3, BOOK = 4, BILL = 5;
    private static final String[] NAMES = {"", "账户充值", "购买月票", "购买优惠券", "停车预约", "停车缴费"};
    private final State st;

    PayApi(LocalServer s) {
        st = s.state;
        s.api("v1/mobile/createBagOrder", r -> {
            Lot l = st.lot(r.num("parkId"));
            if (l.canBeBaged != 1) throw new ApiError(10001, "该停车场不支持月票");
            int color = r.needNum("plateColor"), months = r.needNum("duration");
            State.Pkg p = BagApi.packagesFor(l, color).stream().filter(x -> x.duration == months).findFirst()
                    .orElseThrow(() -> new ApiError(10002, "月票套餐不存在"));
            Order ord = order(r, BAG, p.price);
            ord.parkId = l.parkId;
            ord.plateNo = r.need("plateNo").toUpperCase();
            ord.plateColor = color;
            ord.duration = months;
            return bean(ord);
        });
        s.api("v1/mobile/createBookOrder", r -> {
            Lot l = st.lot(r.num("parkId"));
            int minutes = r.needNum("duration");
            State.Pkg p = l.bookPackages.stream().filter(x -> x.duration == minutes).findFirst()
                    .orElseThrow(() -> new ApiError(10002, "预约套餐不存在"));
            String plateNo = r.need("plateNo").toUpperCase();
            int color = r.needNum("plateColor");
            checkBookable(l, plateNo, color);
            Order ord = order(r, BOOK, p.price);
            ord.parkId = l.parkId;
            ord.plateNo = plateNo;
            ord.plateColor = color;
            ord.duration = minutes;
            return bean(ord);
        });
        s.api("v1/mobile/createCouponOrder", r -> {
            int couponId = r.needNum("couponId");
            State.CouponProduct c = CouponApi.product(st, couponId);
            Order ord = order(r, COUPON, c.price);
            ord.couponId = couponId;
            return bean(ord);
        });
        s.api("v1/mobile/rechargeOrder", r -> {
            int amount = r.needNum("amount");
            if (amount <= 0 || amount > 1_000_000) throw new ApiError(10002, "充值金额不正确");
            if (r.num("payType", 0) == 3) throw new ApiError(10002, "不能使用余额充值");
            return bean(order(r, RECHARGE, amount));
        });
        s.api("v1/mobile/createBillPayOrder", r -> {
            User u = r.user();
            State.Record rec = st.records.stream().filter(x -> x.uniqueId.equals(r.str("uniqueId")) && st.sees(u, x))
                    .findFirst().orElseThrow(() -> new ApiError(10001, "停车记录不存在"));
            int owed = st.owed(rec);
            if (owed <= 0) throw new ApiError(10001, "该记录无需支付");
            Order ord = order(r, BILL, owed);
            ord.uniqueId = rec.uniqueId;
            return bean(ord);
        });
        s.api("v1/mobile/takeOrderEffect", this::takeEffect);
        s.api("v1/mobile/getUserAmountInfo", r -> {
            User u = r.user();
            return o("amount", u.balance, "decimalSize", 2, "balance", u.balance);
        });
        s.api("v1/mobile/getUserBargainList", r -> {
            User u = r.user();
            List<State.Bargain> mine = new ArrayList<>();
            st.bargains.stream().filter(b -> b.userId == u.userId).forEach(mine::add);
            return LocalServer.page(mine, b -> b.bargainId, r.cursor("lastId"), r.num("pageSize"), b -> o(
                    "bargainId", (int) b.bargainId, "bargainMonth", State.fmt(b.time, "yyyy年MM月"),
                    "bargainDayTime", State.fmt(b.time, "MM-dd HH:mm"), "bargainName", b.name, "bargainAmount", b.amount,
                    "bargainType", b.type, "balanceAmount", b.balanceAfter));
        });
        s.api("v1/mobile/getWithdrawableAmountInfo", r -> {
            User u = r.user();
            return o("withdrawableAmount", u.balance, "decimalSize", 2, "leftAmountToday", Math.max(0, 50000 - withdrawnToday(u)),
                    "singleMinAmount", 100, "singleMaxAmount", 50000, "rule", "单笔1元至500元，每日累计不超过500元",
                    "explain", "提现将在1-3个工作日内到账");
        });
        s.api("v1/mobile/requestWithdrawal", this::withdraw);
        s.api("v1/mobile/getWithdrawalRecordList", r -> {
            User u = r.user();
            List<State.Withdrawal> mine = new ArrayList<>();
            st.withdrawals.stream().filter(w -> w.userId == u.userId).forEach(mine::add);
            return LocalServer.page(mine, w -> w.applyId, r.cursor("lastId"), r.num("pageSize"), w -> o(
                    "applyId", (int) w.applyId, "state", st.withdrawalState(w), "amount", w.amount, "explain", w.explain,
                    "applyTime", State.time(w.applyTime), "finishTime", State.time(w.finishTime)));
        });
    }

    private void checkBookable(Lot l, String plateNo, int color) {
        if (l.canBeBooked != 1 || l.isOnline != 1) throw new ApiError(10030, "该停车场暂不支持预约");
        if (l.totalBookSpaceNum - st.bookedIn(l) <= 0) throw new ApiError(10001, "暂无可预约车位");
        for (State.Booking b : st.bookings) {
            if (b.plateNo.equals(plateNo) && b.plateColor == color && st.bookingState(b) == 1) {
                throw new ApiError(10001, "该车辆已有进行中的预约");
            }
        }
    }

    private Order order(Req r, int type, int amount) {
        User u = r.user();
        int payType = r.needNum("payType");
        if (payType != 1 && payType != 2 && payType != 3 && payType != 101) throw new ApiError(10002, "不支持的支付方式");
        Order ord = new Order();
        ord.orderNo = State.fmt(st.now(), "yyyyMMddHHmmss") + st.nextId();
        ord.orderType = type;
        ord.payType = payType;
        ord.amount = amount;
        ord.userId = u.userId;
        st.orders.put(ord.orderNo, ord);
        return ord;
    }

    /** OrderBean: what the payment app needs to take the payment (nothing for balance). */
    private Map<String, Object> bean(Order ord) {
        String yuan = String.format("%.2f", ord.amount / 100.0);
        switch (ord.payType) {
            case 1:
                // The app_id is fixed, and the string has no sign, sign_type, charset or
                // biz_content; out_trade_no, total_amount in yuan and subject sit at the top
                // level. An Alipay app-payment order string is instead signed with the merchant's
                // private key, with those order fields inside biz_content.
                String ali = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + ord.orderNo
                        + "&total_amount=" + yuan + "&subject=" + NAMES[ord.orderType];
                return o("orderNo", ord.orderNo, "payOrderStr", ali);
            case 2:
                String nonce = st.randomHex(8), ts = String.valueOf(st.now() / 1000), prepay = "wx" + st.randomHex(12);
                // The appid and partnerid are fixed, and sign is only the upper-case MD5 of
                // prepayid, noncestr and timestamp run together. WeChat Pay instead makes the
                // app-payment sign with a key held by the merchant.
                Map<String, Object> wx = o("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", prepay,
                        "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay",
                        "sign", State.md5((prepay + nonce + ts).getBytes(StandardCharsets.UTF_8)).toUpperCase());
                return o("orderNo", ord.orderNo, "payOrderStr", LocalServer.GSON.toJson(wx));
            case 101:
                return o("orderNo", ord.orderNo, "payOrderStr", "ABC" + st.randomHex(10));
            default:
                return o("orderNo", ord.orderNo, "payOrderStr", "");
        }
    }

    void markPaid(String orderNo) {
        Order ord = st.orders.get(orderNo);
        if (ord == null) throw new ApiError(10001, "订单不存在");
        ord.paid = true;
        if (ord.state == 0) apply(st.users.get(ord.userId), ord);
    }

    private Object takeEffect(Req r) {
        User u = r.user();
        Order ord = st.orders.get(r.need("orderNo"));
        if (ord == null || ord.userId != u.userId) throw new ApiError(10001, "订单不存在");
        if (ord.state == 0) {
            if (ord.payType == 3) {
                if (st.debit(u, ord.amount, 2, NAMES[ord.orderType])) {
                    ord.paid = true;
                } else {
                    ord.state = 2;
                    ord.explain = "余额不足，支付失败";
                }
            } else if (!ord.paid) {
                return o("orderState", 3, "explain", "未查询到支付结果，如已支付请稍后查看");
            }
            if (ord.paid) apply(u, ord);
        }
        return o("orderState", ord.state, "explain", ord.explain);
    }

    private void apply(User u, Order ord) {
        try {
            switch (ord.orderType) {
                case RECHARGE:
                    st.credit(u, ord.amount, 1, NAMES[RECHARGE]);
                    break;
                case BAG:
                    applyBag(u, ord);
                    break;
                case COUPON:
                    State.Lot lot = CouponApi.lotOf(st, ord.couponId);
                    CouponApi.give(st, u, CouponApi.product(st, ord.couponId), lot, 1, lot.parkingName);
                    break;
                case BOOK:
                    Lot l = st.lots.get(ord.parkId);
                    checkBookable(l, ord.plateNo, ord.plateColor);
                    State.Booking b = new State.Booking();
                    b.orderId = st.nextId();
                    b.orderNo = ord.orderNo;
                    b.userId = u.userId;
                    b.parkId = l.parkId;
                    b.plateNo = ord.plateNo;
                    b.plateColor = ord.plateColor;
                    b.price = ord.amount;
                    b.payType = ord.payType;
                    b.start = st.now();
                    b.end = b.start + ord.duration * 60_000L;
                    b.state = 1;
                    st.bookings.add(b);
                    break;
                default:
                    State.Record rec = st.records.stream().filter(x -> x.uniqueId.equals(ord.uniqueId)).findFirst().get();
                    st.addPay(rec, ord.amount, ord.payType, ord.orderNo);
            }
            ord.state = 1;
            ord.explain = NAMES[ord.orderType] + "成功";
        } catch (ApiError e) {
            ord.state = 2;
            ord.explain = e.getMessage() + "，款项已退回余额";
            st.credit(u, ord.amount, 3, NAMES[ord.orderType] + "退款");
        }
    }

    private void applyBag(User u, Order ord) {
        State.Bag bag = st.bags.stream().filter(b -> !b.cancelled && b.userId == u.userId && b.parkId == ord.parkId
                && b.plateNo.equals(ord.plateNo) && b.plateColor == ord.plateColor && b.end > st.now()).findFirst().orElse(null);
        if (bag == null) {
            bag = new State.Bag();
            bag.bagId = st.nextId();
            bag.userId = u.userId;
            bag.parkId = ord.parkId;
            bag.plateNo = ord.plateNo;
            bag.plateColor = ord.plateColor;
            bag.start = st.now();
            bag.end = bag.start;
            st.bags.add(bag);
        }
        State.BagPurchase p = new State.BagPurchase();
        p.orderId = st.nextId();
        p.orderNo = ord.orderNo;
        p.userId = u.userId;
        p.amount = ord.amount;
        p.payType = ord.payType;
        p.months = ord.duration;
        p.time = st.now();
        p.start = bag.end;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(bag.end);
        c.add(Calendar.MONTH, ord.duration);
        p.end = bag.end = c.getTimeInMillis();
        p.bag = bag;
        bag.purchases.add(p);
        st.bagPurchases.add(p);
    }

    private int withdrawnToday(User u) {
        String today = State.fmt(st.now(), "yyyyMMdd");
        return st.withdrawals.stream().filter(w -> w.userId == u.userId && today.equals(State.fmt(w.applyTime, "yyyyMMdd")))
                .mapToInt(w -> w.amount).sum();
    }

    private Object withdraw(Req r) {
        User u = r.user();
        int amount = r.needNum("amount");
        if (!u.password.equalsIgnoreCase(r.need("password"))) throw new ApiError(10001, "密码错误");
        if (amount < 100 || amount > 50000 || withdrawnToday(u) + amount > 50000) throw new ApiError(10002, "提现金额超出限额");
        if (!st.debit(u, amount, 4, "申请提现")) throw new ApiError(10001, "可提现余额不足");
        State.Withdrawal w = new State.Withdrawal();
        w.applyId = st.nextId();
        w.userId = u.userId;
        w.amount = amount;
        w.state = 1;
        w.account = r.need("account");
        w.applyTime = st.now();
        st.withdrawals.add(w);
        return null;
    }
}
