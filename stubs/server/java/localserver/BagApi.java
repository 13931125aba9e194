// Stands in for the app's REST server (not available): monthly bags (lots, packages, the user's bags, cancelling).
package localserver;

import localserver.LocalServer.ApiError;
import localserver.State.Bag;
import localserver.State.Lot;
import localserver.State.User;

import java.util.List;
import java.util.stream.Collectors;

import static localserver.LocalServer.o;

class BagApi {
    private final State st;

    BagApi(LocalServer s) {
        st = s.state;
        s.api("v1/mobile/getAllBagableParkingList", r -> {
            User u = r.optUser();
            List<Lot> lots = st.lots.values().stream().filter(l -> l.canBeBaged == 1).collect(Collectors.toList());
            return LocalServer.all(lots, l -> st.lotJson(l, u, null, null));
        });
        s.api("v1/mobile/getBagPackageInfo", r -> LocalServer.all(packagesFor(st.lot(r.num("parkId")), r.num("plateColor", 1)),
                p -> o("duration", p.duration, "price", p.price)));
        s.api("v1/mobile/getUserBagList", r -> {
            User u = r.user();
            int type = r.num("requestType", 1);
            List<Bag> mine = st.bags.stream().filter(b -> b.userId == u.userId && state(b) == type).collect(Collectors.toList());
            return LocalServer.page(mine, b -> b.bagId, r.cursor("lastId"), r.num("pageSize"), b -> {
                Lot l = st.lots.get(b.parkId);
                return o("bagId", (int) b.bagId, "bagState", state(b), "cancelBagState", state(b) == 1 ? (cancellable(b) ? 1 : 0) : b.cancelState,
                        "endTime", String.valueOf(b.end), "isComingDue", state(b) == 1 && b.end - st.now() < 7 * 86_400_000L ? 1 : 0,
                        "parkId", b.parkId, "parkingName", l.parkingName, "parkingAddr", l.parkingAddr,
                        "plateNo", b.plateNo, "plateColor", b.plateColor);
            });
        });
        s.api("v1/mobile/cancelBagOrder", r -> {
            User u = r.user();
            int bagId = r.needNum("bagId");
            Bag b = st.bags.stream().filter(x -> x.bagId == bagId && x.userId == u.userId).findFirst()
                    .orElseThrow(() -> new ApiError(10001, "月票不存在"));
            if (state(b) != 1 || !cancellable(b)) throw new ApiError(10001, "该月票已使用，不能取消");
            int toBalance = 0, toChannel = 0;
            for (State.BagPurchase p : b.purchases) {
                if (p.payType == 3) toBalance += p.amount;
                else toChannel += p.amount;
            }
            if (toBalance > 0) st.credit(u, toBalance, 3, "月票退款");
            b.cancelState = toChannel > 0 ? 2 : 0;
            b.cancelled = true;
            b.end = st.now();
            return null;
        });
    }

    static List<State.Pkg> packagesFor(Lot l, int plateColor) {
        return l.bagPackages.stream().filter(p -> p.plateColors == null || p.plateColors.isEmpty()
                || p.plateColors.contains(plateColor)).collect(Collectors.toList());
    }

    private int state(Bag b) {
        return !b.cancelled && b.end > st.now() ? 1 : 2;
    }

    /** A bag can be cancelled while its plate has not parked in its lot since the bag began. */
    private boolean cancellable(Bag b) {
        return st.records.stream().noneMatch(r -> r.parkId == b.parkId && b.plateNo.equals(r.plateNo)
                && r.plateColor == b.plateColor && r.start < b.end && (r.end == 0 || r.end > b.start));
    }
}
