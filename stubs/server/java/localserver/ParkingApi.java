// Stands in for the app's REST server (not available): finding parking lots, lot details, cities, collections.
package localserver;

import localserver.LocalServer.ApiError;
import localserver.LocalServer.Req;
import localserver.State.Lot;
import localserver.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static localserver.LocalServer.o;

class ParkingApi {
    private static final int DEFAULT_RADIUS = 5000;
    private final State st;

    ParkingApi(LocalServer s) {
        st = s.state;
        s.api("v1/mobile/mapNearbySearch", r -> nearby(r, DEFAULT_RADIUS, "", 0));
        s.api("v1/mobile/mapNearbySearchPro", r -> nearby(r, r.num("radius", 0) > 0 ? r.num("radius", 0) : DEFAULT_RADIUS,
                r.str("filter"), r.num("requestSize", 0)));
        s.api("v1/mobile/getLeftParkingSpaceNum", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : r.need("parkIds").split(",")) {
                Lot l = st.lots.get(Integer.valueOf(id.trim()));
                if (l == null) continue;
                Map<String, Object> j = st.lotJson(l, null, null, null);
                list.add(o("parkId", l.parkId, "isOnline", l.isOnline, "isOperating", l.isOperating,
                        "leftParkingSpaceNum", j.get("leftParkingSpaceNum"), "isShort", j.get("isShort")));
            }
            return o("list", list, "hasNextPage", 0);
        });
        s.api("v1/mobile/getParkingDetailInfo", r -> st.lotJson(st.lot(r.num("parkId")), r.optUser(), null, null));
        s.api("v1/mobile/getCityList", r -> LocalServer.all(st.cities, c -> o("cityName", c)));
        s.api("v1/mobile/collectParkingLot", this::collect);
        s.api("v1/mobile/deleteParkingLotCollection", r -> {
            User u = r.user();
            for (String id : r.need("parkIds").split(",")) {
                int parkId = Integer.parseInt(id.trim());
                st.collections.removeIf(c -> c.userId == u.userId && c.parkId == parkId);
            }
            return null;
        });
        s.api("v1/mobile/getParkingLotCollectionList", r -> {
            User u = r.user();
            List<State.Collect> mine = new ArrayList<>();
            st.collections.stream().filter(c -> c.userId == u.userId).forEach(mine::add);
            return LocalServer.page(mine, c -> c.collectionId, r.cursor("lastId"), r.num("pageSize"), c -> {
                Lot l = st.lots.get(c.parkId);
                return o("collectionId", (int) c.collectionId, "parkId", l.parkId, "parkingName", l.parkingName,
                        "parkingAddr", l.parkingAddr, "parkingType", l.parkingType, "totalParkingSpaceNum", l.totalParkingSpaceNum);
            });
        });
    }

    private Object nearby(Req r, int radius, String filter, int size) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.need("destLat"));
            lng = Double.parseDouble(r.need("destLng"));
        } catch (NumberFormatException e) {
            throw new ApiError(10002, "参数错误：坐标");
        }
        Map<String, String> want = new HashMap<>();
        if (filter != null) {
            for (String kv : filter.split("\\|")) {
                String[] p = kv.split(":");
                if (p.length == 2) want.put(p[0].trim(), p[1].trim());
            }
        }
        List<Lot> found = new ArrayList<>();
        for (Lot l : st.lots.values()) {
            if (State.distance(lat, lng, l.latitude, l.longitude) > radius) continue;
            if (want.containsKey("bagable") && !want.get("bagable").equals(String.valueOf(l.canBeBaged))) continue;
            if (want.containsKey("bookable") && !want.get("bookable").equals(String.valueOf(l.canBeBooked))) continue;
            if (want.containsKey("isOnline") && !want.get("isOnline").equals(String.valueOf(l.isOnline))) continue;
            if (want.containsKey("parkingType") && !want.get("parkingType").equals(String.valueOf(l.parkingType))) continue;
            found.add(l);
        }
        found.sort(Comparator.comparingDouble(l -> State.distance(lat, lng, l.latitude, l.longitude)));
        if (size > 0 && found.size() > size) found = found.subList(0, size);
        return LocalServer.all(found, l -> st.lotJson(l, null, lat, lng));
    }

    private Object collect(Req r) {
        User u = r.user();
        Lot l = st.lot(r.num("parkId"));
        if (st.collections.stream().anyMatch(c -> c.userId == u.userId && c.parkId == l.parkId)) {
            throw new ApiError(10001, "已收藏该停车场");
        }
        State.Collect c = new State.Collect();
        c.collectionId = st.nextId();
        c.userId = u.userId;
        c.parkId = l.parkId;
        st.collections.add(c);
        return null;
    }
}
