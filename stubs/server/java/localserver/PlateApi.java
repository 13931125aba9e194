// Stands in for the app's REST server (not available): plates, vehicles and unconscious (auto-deduct) payment.
package localserver;

import localserver.LocalServer.ApiError;
import localserver.LocalServer.Req;
import localserver.State.Plate;
import localserver.State.User;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static localserver.LocalServer.o;

class PlateApi {
    private final State st;

    PlateApi(LocalServer s) {
        st = s.state;
        s.api("v2/mobile/getAllPlateInfo", r -> {
            List<Object> list = new ArrayList<>();
            st.platesOf(r.user()).forEach(p -> list.add(st.plateJson(p)));
            return o("list", list, "maxLimit", st.config.maxPlates);
        });
        s.api("v2/mobile/bindLicensePlate", this::bind);
        s.api("v2/mobile/changeLicensePlate", this::change);
        s.api("v2/mobile/deleteLicensePlate", this::delete);
        s.api("v1/mobile/getUserVehicleDetailInfo", r -> {
            Plate p = own(r.user(), r.needNum("plateId"));
            return o("plateId", (int) p.plateId, "plateNo", p.plateNo, "plateColor", p.plateColor,
                    "balancePayState", p.balancePay, "unionPayState", p.unionPay);
        });
        s.api("v1/mobile/setUnconsciousPayState", this::setPayState);
        s.api("v1/mobile/getUnconsciousPayState", r -> {
            Plate p = byNo(r.user(), r.need("plateNo"));
            return o("openState", r.num("payType", 1) == 1 ? p.unionPay : p.balancePay);
        });
        s.api("v1/mobile/checkUnionPayH5CanBeOpened", r -> {
            if (st.platesOf(r.user()).isEmpty()) throw new ApiError(10001, "请先绑定车辆");
            return null;
        });
        s.page("v1/mobile/openUnionPayH5", this::unionPayPage);
    }

    private Plate own(User u, long plateId) {
        for (Plate p : st.platesOf(u)) if (p.plateId == plateId) return p;
        throw new ApiError(10001, "车辆不存在");
    }

    private Plate byNo(User u, String plateNo) {
        for (Plate p : st.platesOf(u)) if (p.plateNo.equalsIgnoreCase(plateNo)) return p;
        throw new ApiError(10001, "车辆不存在");
    }

    private static String plateNo(Req r) {
        String no = r.need("plateNo").trim().toUpperCase();
        if (no.length() < 7 || no.length() > 8) throw new ApiError(10002, "车牌号格式不正确");
        return no;
    }

    private void makeDefault(User u, Plate p) {
        st.platesOf(u).forEach(x -> x.isDefault = x == p ? 1 : 0);
    }

    private Object bind(Req r) {
        User u = r.user();
        String no = plateNo(r);
        int color = r.needNum("plateColor");
        Plate owner = st.plateOwner(no, color);
        if (owner != null) {
            throw new ApiError(10001, owner.userId == u.userId ? "该车牌已绑定" : "该车牌已被其他用户绑定");
        }
        if (st.platesOf(u).size() >= st.config.maxPlates) {
            throw new ApiError(10001, "最多可绑定" + st.config.maxPlates + "辆车");
        }
        int arrears = 0;
        for (State.Record rec : st.records) {
            if (rec.end > 0 && rec.plateNo.equals(no) && rec.plateColor == color) arrears += rec.total - rec.paid();
        }
        if (arrears > 0 && r.num("isBindIfArrearsExist", 0) != 1) {
            return o("plateNo", no, "plateColor", color, "bindState", 1, "bindConfirmation",
                    "该车牌有" + String.format("%.2f", arrears / 100.0) + "元停车欠费，绑定后可在停车记录中补缴，是否继续绑定？");
        }
        Plate p = st.addPlate(u, no, color);
        if (r.num("isDefault", 0) == 1) makeDefault(u, p);
        return st.plateJson(p);
    }

    private Object change(Req r) {
        User u = r.user();
        Plate p = own(u, r.needNum("plateId"));
        String no = r.str("plateNo") == null ? p.plateNo : plateNo(r);
        int color = r.num("plateColor", p.plateColor);
        Plate other = st.plateOwner(no, color);
        if (other != null && other != p) throw new ApiError(10001, "该车牌已被绑定");
        p.plateNo = no;
        p.plateColor = color;
        Integer isDefault = r.num("isDefault");
        if (isDefault != null && isDefault == 1) makeDefault(u, p);
        else if (isDefault != null) p.isDefault = 0;
        return st.plateJson(p);
    }

    private Object delete(Req r) {
        User u = r.user();
        List<Plate> gone = new ArrayList<>();
        for (String id : r.need("plateIds").split(",")) {
            Plate p = own(u, Long.parseLong(id.trim()));
            boolean parked = st.records.stream().anyMatch(x -> x.end == 0 && x.plateNo.equals(p.plateNo) && x.plateColor == p.plateColor);
            if (parked) throw new ApiError(10001, "车辆" + p.plateNo + "正在停车，暂不能删除");
            gone.add(p);
        }
        st.plates.removeAll(gone);
        List<Plate> left = st.platesOf(u);
        if (!left.isEmpty() && left.stream().noneMatch(p -> p.isDefault == 1)) left.get(0).isDefault = 1;
        return null;
    }

    private Object setPayState(Req r) {
        User u = r.user();
        Plate p = byNo(u, r.need("plateNo"));
        int state = r.needNum("payState") == 1 ? 1 : 0;
        if (r.num("payType", 1) == 1) {
            if (state == 1 && !u.unionPaySigned) throw new ApiError(10006, "尚未开通银联无感支付");
            p.unionPay = state;
        } else {
            p.balancePay = state;
        }
        return null;
    }

    /** The bank's signing page: confirming it signs the user up and opens union pay for the plate. */
    private Object[] unionPayPage(Req r) {
        User u = st.userByToken(r.str("token"));
        if (u == null) return LocalServer.html("银联无感支付", "<p>登录已过期，请重新登录</p>");
        String plateNo = r.str("plateNo") == null ? "" : r.str("plateNo");
        if (!"1".equals(r.str("confirm"))) {
            return LocalServer.html("银联无感支付", "<p>开通银联无感支付后，停车费将从银行卡自动扣除。</p><a id=\"confirm\" href=\"openUnionPayH5?token="
                    + r.str("token") + "&plateNo=" + URLEncoder.encode(plateNo, StandardCharsets.UTF_8) + "&confirm=1\">同意并开通</a>");
        }
        u.unionPaySigned = true;
        for (Plate p : st.platesOf(u)) if (p.plateNo.equalsIgnoreCase(plateNo)) p.unionPay = 1;
        return LocalServer.html("银联无感支付", "<p>开通成功</p>");
    }
}
