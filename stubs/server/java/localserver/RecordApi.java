// Stands in for the app's REST server (not available): park records, berth registration, bill complaints,
// and the lot devices that report cars entering and leaving.
package localserver;

import localserver.LocalServer.ApiError;
import localserver.LocalServer.Req;
import localserver.State.Lot;
import localserver.State.Record;
import localserver.State.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static localserver.LocalServer.o;

class RecordApi {
    private final State st;

    RecordApi(LocalServer s) {
        st = s.state;
        st.afterCredit = this::payArrears;
        s.api("v1/mobile/getParkRecordList", this::list);
        s.api("v1/mobile/getParkRecordDetailInfo", r -> json(find(r, r.user())));
        s.api("v1/mobile/changeRecordDetailInfoBerthNo", this::changeBerth);
        s.api("v1/mobile/getBillComplainInfo", r -> {
            Record rec = find(r, r.user());
            int state = complainState(rec);
            return o("complainState", state, "isComplaining", state == 2 ? 1 : 0,
                    "parkEndTime", State.time(state == 2 ? rec.complainEndTime : rec.end), "complainContent", rec.complainContent);
        });
        s.api("v1/mobile/submitBillComplain", this::complain);
        s.api("v1/mobile/registerBerthByInput", this::registerBerth);
        s.api("v1/mobile/hasRegisteredBerth", this::registeredBerth);
    }

    // ---- devices ----

    String enter(String plateNo, int plateColor, int parkId, String berthNo, long userId) {
        Lot l = st.lot(parkId);
        if (l.roadside()) {
            if (berthNo == null || !l.berths.contains(berthNo)) throw new ApiError(10002, "泊位号不存在");
            if (onBerth(l, berthNo) != null) throw new ApiError(10001, "泊位已被占用");
        } else {
            berthNo = null;
            if (st.parkedIn(l) >= l.totalParkingSpaceNum) throw new ApiError(10001, "车位已满");
        }
        if (plateNo != null && parked(plateNo, plateColor) != null) throw new ApiError(10001, "该车辆已在停车中");
        Record rec = new Record();
        rec.recordId = st.nextId();
        rec.uniqueId = State.fmt(st.now(), "yyyyMMdd") + rec.recordId;
        rec.parkId = parkId;
        rec.berthNo = berthNo;
        rec.plateNo = plateNo;
        rec.plateColor = plateColor;
        rec.start = st.now();
        State.Plate owner = plateNo == null ? null : st.plateOwner(plateNo, plateColor);
        rec.userId = userId != 0 ? userId : owner == null ? 0 : owner.userId;
        st.records.add(rec);
        if (plateNo != null) useBooking(rec);
        LocalServer.log("car enters " + l.parkingName + " " + (berthNo == null ? "" : berthNo + " ") + plateNo + " -> " + rec.uniqueId);
        return rec.uniqueId;
    }

    /** A car arriving at a lot it booked uses up the booking. */
    private void useBooking(Record rec) {
        for (State.Booking b : st.bookings) {
            if (b.parkId == rec.parkId && b.plateNo.equals(rec.plateNo) && b.plateColor == rec.plateColor
                    && st.bookingState(b) == 1) b.state = 2;
        }
    }

    Map<String, Object> leave(String plateNo, int plateColor, int parkId, String berthNo) {
        Lot l = st.lot(parkId);
        Record rec = plateNo != null ? parked(plateNo, plateColor) : onBerth(l, berthNo);
        if (rec == null || rec.parkId != parkId) throw new ApiError(10001, "没有该车辆的在场记录");
        rec.total = st.totalFee(rec);
        rec.end = st.now();
        settle(rec);
        LocalServer.log("car leaves " + l.parkingName + " " + rec.plateNo + " fee " + rec.total + " owed " + st.owed(rec));
        return json(rec);
    }

    /** Charges a finished record: best coupon of the owner first, then the balance when auto-deduct is on. */
    private void settle(Record rec) {
        User u = st.users.get(rec.userId);
        if (u == null || st.owed(rec) == 0) return;
        State.UserCoupon best = null;
        int bestCut = 0;
        for (State.UserCoupon c : st.coupons) {
            if (c.userId != u.userId || c.used || c.validUntil <= st.now() || (c.parkId != 0 && c.parkId != rec.parkId)) continue;
            int cut = Math.min(st.owed(rec), discount(rec, c));
            if (cut > bestCut) {
                best = c;
                bestCut = cut;
            }
        }
        if (best != null) {
            best.used = true;
            st.addPay(rec, bestCut, 4, best.code());
        }
        State.Plate p = rec.plateNo == null ? null : st.plateOwner(rec.plateNo, rec.plateColor);
        int owed = st.owed(rec);
        if (owed > 0 && p != null && p.userId == u.userId && p.balancePay == 1
                && st.debit(u, owed, 2, "停车缴费")) {
            st.addPay(rec, owed, 3, "B" + st.nextId());
        }
    }

    /** Arrears are paid from the balance as soon as it covers them (the bill asks to recharge to pay off), oldest first. */
    private void payArrears(User u) {
        for (Record rec : st.records) {
            int owed = rec.end > 0 && st.sees(u, rec) ? st.owed(rec) : 0;
            if (owed > 0 && st.debit(u, owed, 2, "停车欠费补缴")) st.addPay(rec, owed, 3, "B" + st.nextId());
        }
    }

    private int discount(Record rec, State.UserCoupon c) {
        switch (c.couponType) {
            case 0: return c.couponValue;
            case 1: return rec.total - rec.total * c.couponValue / 100;
            case 2: return rec.total;
            default:
                long minutes = (rec.end - rec.start) / 60_000L;
                return rec.total - st.lots.get(rec.parkId).fee(Math.max(0, minutes - c.couponValue));
        }
    }

    // ---- lookups and JSON ----

    private Record parked(String plateNo, int plateColor) {
        for (Record r : st.records) {
            if (r.end == 0 && plateNo.equals(r.plateNo) && r.plateColor == plateColor) return r;
        }
        return null;
    }

    private Record onBerth(Lot l, String berthNo) {
        for (Record r : st.records) if (r.end == 0 && r.parkId == l.parkId && berthNo.equals(r.berthNo)) return r;
        return null;
    }

    private Record find(Req r, User u) {
        String uniqueId = r.need("uniqueId");
        for (Record rec : st.records) {
            if (rec.uniqueId.equals(uniqueId) && st.sees(u, rec)) return rec;
        }
        throw new ApiError(10001, "停车记录不存在");
    }

    private int complainState(Record rec) {
        if (rec.end == 0) return 3;
        if (rec.complainState != 0) return rec.complainState;
        return st.now() < rec.end + st.config.complainDays * 86_400_000L ? 1 : 3;
    }

    private static String period(long minutes) {
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }

    Map<String, Object> json(Record rec) {
        Lot l = st.lots.get(rec.parkId);
        int total = st.totalFee(rec), owed = st.owed(rec);
        List<Object> pays = new ArrayList<>();
        for (State.PayRecord p : rec.payRecords) {
            pays.add(o("payMoney", p.payMoney, "payTime", p.payTime, "payType", p.payType, "tradeNo", p.tradeNo));
        }
        long end = rec.end > 0 ? rec.end : st.now();
        return o("recordId", (int) rec.recordId, "uniqueId", rec.uniqueId, "parkId", rec.parkId, "parkingCode", String.valueOf(rec.parkId),
                "parkingName", l.parkingName, "parkingAddr", l.parkingAddr, "berthNo", rec.berthNo, "lastBerthNo", rec.lastBerthNo,
                "isChangeBerthNo", rec.isChangeBerthNo, "plateNo", rec.plateNo == null ? "" : rec.plateNo, "plateColor", rec.plateColor,
                "parkStartTime", State.time(rec.start), "parkEndTime", State.time(rec.end),
                "parkPeriodTime", period((end - rec.start) / 60_000L), "isFinished", rec.end > 0 ? 1 : 0,
                "shouldPayTotal", total, "shouldPayLeft", owed, "unPayMoney", rec.end > 0 ? owed : 0, "busiType", 1,
                "payRuleDes", l.chargingRule, "stopPicture", st.url("static/stop.png"), "payRecords", pays,
                "complainState", complainState(rec),
                "complainDueTime", rec.end > 0 ? State.time(rec.end + st.config.complainDays * 86_400_000L) : null);
    }

    // ---- endpoints ----

    private Object list(Req r) {
        User u = r.user();
        int type = r.num("requestType", 1);
        String plateNo = r.str("plateNo");
        Integer plateColor = r.num("plateColor");
        List<Record> mine = new ArrayList<>();
        for (Record rec : st.records) {
            if (!st.sees(u, rec)) continue;
            if (plateNo != null && (!plateNo.equals(rec.plateNo) || (plateColor != null && plateColor != rec.plateColor))) continue;
            int state = rec.end == 0 ? 1 : st.owed(rec) > 0 ? 3 : 2;
            if (state == type) mine.add(rec);
        }
        return LocalServer.page(mine, x -> x.recordId, r.cursor("lastId"), r.num("pageSize"), this::json);
    }

    private Object changeBerth(Req r) {
        Record rec = find(r, r.user());
        Lot l = st.lots.get(rec.parkId);
        String berthNo = r.need("berthNo");
        if (rec.end > 0 || !l.roadside()) throw new ApiError(10001, "该记录不能修改泊位号");
        if (rec.isChangeBerthNo == 1) throw new ApiError(10001, "泊位号只能修改一次");
        if (!l.berths.contains(berthNo)) throw new ApiError(10002, "泊位号不存在");
        if (onBerth(l, berthNo) != null) throw new ApiError(10001, "该泊位已有车辆停放");
        rec.lastBerthNo = rec.berthNo;
        rec.berthNo = berthNo;
        rec.isChangeBerthNo = 1;
        return json(rec);
    }

    private Object complain(Req r) {
        Record rec = find(r, r.user());
        if (complainState(rec) != 1) throw new ApiError(10001, "该记录当前不能申诉");
        long claimed;
        try {
            claimed = new SimpleDateFormat("yyyyMMddHHmm").parse(r.need("parkEndTime")).getTime();
        } catch (ParseException e) {
            throw new ApiError(10002, "参数错误：parkEndTime");
        }
        if (claimed <= rec.start - 60_000L || claimed >= rec.end) throw new ApiError(10002, "离场时间应在入场与记录离场之间");
        rec.complainContent = r.str("complainContent");
        rec.complainEndTime = claimed;
        rec.complainState = 2;
        return null;
    }

    private Object registerBerth(Req r) {
        User u = r.user();
        String berthNo = r.need("berthNo");
        String plateNo = r.need("plateNo").toUpperCase();
        int plateColor = r.needNum("plateColor");
        int alarm = r.num("alarmType", 0);
        Lot l = st.lots.values().stream().filter(x -> x.roadside() && x.berths.contains(berthNo)).findFirst()
                .orElseThrow(() -> new ApiError(10002, "泊位号不存在"));
        if (u.balance < st.config.presetAmount) throw new ApiError(10001, "余额不足，请先充值");
        Record open = onBerth(l, berthNo);
        Record mine = parked(plateNo, plateColor);
        if (mine != null && mine != open) throw new ApiError(10001, "该车辆已在停车中");
        int result;
        if (open == null) result = 1;
        else if (open.plateNo == null || open.plateNo.equals(plateNo)) result = 0;
        else result = 2;
        if (result == 0) {
            open.plateNo = plateNo;
            open.plateColor = plateColor;
            open.userId = u.userId;
            open.registered = true;
            return o("result", 0, "action", "");
        }
        if (alarm == 0) return o("result", result, "action", "");
        if (result == 1) {
            String id = enter(plateNo, plateColor, l.parkId, berthNo, u.userId);
            st.records.stream().filter(x -> x.uniqueId.equals(id)).forEach(x -> x.registered = true);
            return o("result", 0, "action", "");
        }
        return o("result", 2, "action", "该泊位已有其他车辆停放，已提交人工核实，请稍后在停车记录中查看");
    }

    private Object registeredBerth(Req r) {
        User u = r.user();
        int preset = st.config.presetAmount;
        int multi = st.platesOf(u).size() > 1 ? 1 : 0;
        for (Record rec : st.records) {
            if (rec.end == 0 && rec.registered && rec.userId == u.userId) {
                return o("registerStatus", 1, "uniqueId", rec.uniqueId, "parkId", rec.parkId, "isAffordable", 1,
                        "hasMultiVehicle", multi, "presetAmount", preset);
            }
        }
        return o("registerStatus", 0, "isAffordable", u.balance >= preset ? 1 : 0, "hasMultiVehicle", multi,
                "presetAmount", preset);
    }
}
