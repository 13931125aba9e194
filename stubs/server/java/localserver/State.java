// Stands in for the app's REST server (not available): the in-memory model, seeded from seed.json.
package localserver;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static localserver.LocalServer.o;

public class State {

    // ---- model ----

    public static class User {
        public long userId;
        public String phone, userName, password, avatarUrl, birthday, merchantName;
        public Integer gender;
        public int isRenameAllowed = 1;
        public String roleType = "1";
        public int balance;
        public boolean unionPaySigned;
        public List<Plate> plates; // seed only
    }

    public static class Session {
        long userId;
        long expireAt;
    }

    public static class Sms {
        String code;
        long expireAt;
        boolean used;
    }

    public static class Plate {
        public long plateId, userId;
        public String plateNo;
        public int plateColor;
        public int isDefault, balancePay = 1, unionPay;
    }

    public static class PriceRule {
        int freeMinutes, firstHourPrice, perHourPrice, dayCap;
    }

    public static class Pkg {
        public int duration, price;
        List<Integer> plateColors; // bag packages: which plate colours they are sold to (none = all)
    }

    public static class CouponProduct {
        public int couponId, couponType, couponValue, price, validDays;
        public String typeName;
    }

    public static class Lot {
        public int parkId;
        public String parkingName, parkingAddr, chargingRule;
        public int parkingType, totalParkingSpaceNum, totalBookSpaceNum, isOnline = 1, isOperating = 1;
        public int canBeBaged, canBeBooked;
        public double latitude, longitude;
        PriceRule price;
        List<String> berths = new ArrayList<>();
        List<String> pics = new ArrayList<>();
        List<Pkg> bagPackages = new ArrayList<>();
        List<Pkg> bookPackages = new ArrayList<>();
        List<CouponProduct> coupons = new ArrayList<>();

        boolean roadside() {
            return parkingType != 2;
        }

        /** Fee in fen for a stay of the given minutes: free minutes, first hour, then per hour, capped per day. */
        int fee(long minutes) {
            long days = minutes / 1440, rest = minutes % 1440;
            long restFee = 0;
            if (rest > 0 && !(days == 0 && rest <= price.freeMinutes)) {
                restFee = price.firstHourPrice + (long) price.perHourPrice * ((rest + 59) / 60 - 1);
            }
            if (price.dayCap > 0) restFee = Math.min(restFee, price.dayCap);
            return (int) (days * price.dayCap + restFee);
        }
    }

    public static class PayRecord {
        int payMoney;
        String payType, payTime, tradeNo;
    }

    public static class Record {
        public long recordId;
        public String uniqueId, plateNo, berthNo, lastBerthNo;
        public int parkId, plateColor, isChangeBerthNo;
        public long userId, start, end; // end 0 = still parked
        public int total; // fee fixed at leaving
        public boolean registered;
        public List<PayRecord> payRecords = new ArrayList<>();
        public String complainContent;
        public int complainState; // 0 none, 2 in progress
        public long complainEndTime; // the leave time the complaint claims

        int paid() {
            return payRecords.stream().mapToInt(p -> p.payMoney).sum();
        }
    }

    public static class Order {
        public String orderNo;
        public int orderType, payType, amount, state; // state 0 unpaid, 1 effective, 2 failed
        public long userId;
        public boolean paid;
        public String explain;
        Integer parkId, duration, plateColor, couponId;
        String plateNo, uniqueId;
    }

    public static class Bag {
        public long bagId, userId;
        public int parkId, plateColor, cancelState; // 0 none, 2 refunding
        public String plateNo;
        public long start, end;
        public boolean cancelled;
        List<BagPurchase> purchases = new ArrayList<>();
    }

    public static class BagPurchase {
        public long orderId, userId;
        public String orderNo;
        public int amount, payType, months;
        public long time, start, end;
        public boolean invoiced;
        Bag bag;
    }

    public static class Booking {
        public long orderId, userId;
        public String orderNo, plateNo;
        public int parkId, plateColor, price, state, payType, refund;
        public long start, end, cancelTime, refundTime;
    }

    public static class UserCoupon {
        public long id, userId;
        public int parkId, couponType, couponValue, sourceType, price;
        public String typeName, sourceName;
        public long issueTime, validUntil;
        public boolean used;

        String code() {
            return String.format("C%08d", id);
        }
    }

    public static class Batch {
        public int batchId, parkId, couponType, couponValue, totalQty, issuedQty, validDays, qrValidity;
        public long merchantUserId;
        public String typeName, issueDate, qrCode;
        public long qrIssuedAt;
        Set<String> takenBy = new HashSet<>(); // userId:qrCode already served
    }

    public static class Invoice {
        public long recordId, userId;
        public String invoiceId, title, eMail, taxpayerId;
        public int amount, contentType, titleType, status;
        public long requestTime, completeTime;
        public int resendCount;
    }

    public static class Feedback {
        public long recordId, userId;
        public String content, reply;
        public long createTime, replyTime;
    }

    public static class Bargain {
        public long bargainId, userId, time;
        public String name;
        public int amount, type, balanceAfter;
    }

    public static class Withdrawal {
        public long applyId, userId, applyTime, finishTime;
        public int amount, state;
        public String account, explain;
    }

    public static class Collect {
        public long collectionId, userId;
        public int parkId;
    }

    public static class Help {
        public int helpId;
        public String title, content;
    }

    public static class AppInfo {
        public String appId, versionName, displayName, updateInfo, minVersionCode = "";
        public int versionCode;
    }

    public static class Config {
        String customerServicePhone;
        int privacyPolicyVersion, tokenExpireMinutes, maxPlates, presetAmount, bookCancelTimeLimit;
        int complainDays, lowBalance, adsInterval, smsValidMinutes;
        Map<String, String> miniProgram, notes;
        List<Map<String, Object>> extraExplains, ads, notices;
    }

    private static class Seed {
        List<String> cities;
        List<Lot> lots;
        List<User> users;
        List<Batch> merchantBatches;
        List<Help> help;
        AppInfo app;
        Config config;
    }

    // ---- state ----

    String baseUrl = "";
    long clockOffset;
    /** Called after every credit to a balance (RecordApi: the balance pays the user's park arrears). */
    java.util.function.Consumer<User> afterCredit;
    private long seq = 1000;
    final SecureRandom random = new SecureRandom();

    public final List<String> cities;
    public final Map<Integer, Lot> lots = new LinkedHashMap<>();
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Session> tokens = new HashMap<>();
    public final Map<String, Sms> sms = new HashMap<>();
    public final Map<String, Long> verifiedPhones = new HashMap<>();
    public final List<Plate> plates = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Bag> bags = new ArrayList<>();
    public final List<BagPurchase> bagPurchases = new ArrayList<>();
    public final List<Booking> bookings = new ArrayList<>();
    public final List<UserCoupon> coupons = new ArrayList<>();
    public final List<Batch> batches;
    public final List<Invoice> invoices = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public final List<Bargain> bargains = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<Collect> collections = new ArrayList<>();
    public final List<Help> help;
    public final Map<String, Map<String, String>> devices = new HashMap<>();
    public final Map<String, byte[]> avatars = new HashMap<>();
    final Map<String, Set<Integer>> noticesShown = new HashMap<>();
    final Config config;
    final AppInfo app;

    State() {
        Seed seed = LocalServer.GSON.fromJson(readSeed(), new TypeToken<Seed>() { }.getType());
        cities = seed.cities;
        for (Lot l : seed.lots) lots.put(l.parkId, l);
        for (User u : seed.users) {
            users.put(u.userId, u);
            for (Plate p : u.plates) addPlate(u, p.plateNo, p.plateColor);
            u.plates = null;
        }
        batches = seed.merchantBatches;
        help = seed.help;
        app = seed.app;
        config = seed.config;
    }

    private static String readSeed() {
        try (InputStream in = State.class.getResourceAsStream("/localserver/seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String file = System.getProperty("localserver.seed", "stubs/server/resources/localserver/seed.json");
            return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    // ---- helpers ----

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    long nextId() {
        return ++seq;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String fmt(long ms, String pattern) {
        return ms <= 0 ? null : new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String time(long ms) {
        return fmt(ms, "yyyy-MM-dd HH:mm:ss");
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String url(String relative) {
        return relative == null || relative.startsWith("http") ? relative : baseUrl + relative;
    }

    User findAccount(String account) {
        for (User u : users.values()) {
            if (account != null && (account.equals(u.phone) || account.equals(u.userName))) return u;
        }
        return null;
    }

    User userByToken(String token) {
        Session s = token == null ? null : tokens.get(token);
        if (s == null || s.expireAt <= now()) return null;
        return users.get(s.userId);
    }

    Lot lot(Integer parkId) {
        Lot l = parkId == null ? null : lots.get(parkId);
        if (l == null) throw new LocalServer.ApiError(10002, "停车场不存在");
        return l;
    }

    List<Plate> platesOf(User u) {
        return plates.stream().filter(p -> p.userId == u.userId).collect(Collectors.toList());
    }

    Plate plateOwner(String plateNo, int plateColor) {
        for (Plate p : plates) if (p.plateNo.equals(plateNo) && p.plateColor == plateColor) return p;
        return null;
    }

    Plate addPlate(User u, String plateNo, int plateColor) {
        Plate p = new Plate();
        p.plateId = nextId();
        p.userId = u.userId;
        p.plateNo = plateNo;
        p.plateColor = plateColor;
        p.isDefault = platesOf(u).isEmpty() ? 1 : 0;
        plates.add(p);
        return p;
    }

    void credit(User u, int amount, int type, String name) {
        u.balance += amount;
        bargain(u, amount, type, name);
        if (afterCredit != null) afterCredit.accept(u);
    }

    boolean debit(User u, int amount, int type, String name) {
        if (u.balance < amount) return false;
        u.balance -= amount;
        bargain(u, amount, type, name);
        return true;
    }

    private void bargain(User u, int amount, int type, String name) {
        Bargain b = new Bargain();
        b.bargainId = nextId();
        b.userId = u.userId;
        b.time = now();
        b.amount = amount;
        b.type = type;
        b.name = name;
        b.balanceAfter = u.balance;
        bargains.add(b);
    }

    Map<String, Object> plateJson(Plate p) {
        return o("plateId", (int) p.plateId, "plateNo", p.plateNo, "plateColor", p.plateColor, "isDefault", p.isDefault,
                "plateDeductionState", p.balancePay == 1 || p.unionPay == 1 ? 1 : 0, "bindState", 0);
    }

    Map<String, Object> userJson(User u) {
        Plate def = platesOf(u).stream().filter(p -> p.isDefault == 1).findFirst().orElse(null);
        String tags = platesOf(u).stream().map(p -> p.plateNo).collect(Collectors.joining(","));
        return o("userId", u.userId, "userName", u.userName, "phone", u.phone, "avatarUrl", u.avatarUrl,
                "birthday", u.birthday, "gender", u.gender, "isRenameAllowed", u.isRenameAllowed, "roleType", u.roleType,
                "userType", 1, "tags", tags, "balance", u.balance, "plateInfo", def == null ? null : plateJson(def));
    }

    int parkedIn(Lot l) {
        return (int) records.stream().filter(r -> r.parkId == l.parkId && r.end == 0).count();
    }

    int bookedIn(Lot l) {
        return (int) bookings.stream().filter(b -> b.parkId == l.parkId && bookingState(b) == 1).count();
    }

    /** A booking's state now: a valid booking past its end time is finished. */
    int bookingState(Booking b) {
        if (b.state == 1 && b.end <= now()) b.state = 2;
        return b.state;
    }

    /** A withdrawal is paid out one day after it was asked for. */
    int withdrawalState(Withdrawal w) {
        if (w.state == 1 && now() >= w.applyTime + 86_400_000L) {
            w.state = 2;
            w.finishTime = w.applyTime + 86_400_000L;
            w.explain = "已转入" + w.account;
        }
        return w.state;
    }

    /** The lot as ParkingInfo; distance from (lat,lng) when given, isCollected for the user. */
    Map<String, Object> lotJson(Lot l, User u, Double lat, Double lng) {
        int left = Math.max(0, l.totalParkingSpaceNum - parkedIn(l));
        List<Object> pics = new ArrayList<>();
        for (String p : l.pics) pics.add(o("picUrl", url(p)));
        boolean collected = u != null && collections.stream().anyMatch(c -> c.userId == u.userId && c.parkId == l.parkId);
        return o("parkId", l.parkId, "parkingName", l.parkingName, "parkingAddr", l.parkingAddr,
                "parkingType", l.parkingType, "latitude", String.valueOf(l.latitude), "longitude", String.valueOf(l.longitude),
                "distance", lat == null ? 0 : (int) Math.round(distance(lat, lng, l.latitude, l.longitude)),
                "totalParkingSpaceNum", l.totalParkingSpaceNum, "leftParkingSpaceNum", left,
                "totalBookSpaceNum", l.totalBookSpaceNum, "leftBookSpaceNum", Math.max(0, l.totalBookSpaceNum - bookedIn(l)),
                "isOnline", l.isOnline, "isOperating", l.isOperating, "isShort", left * 10 < l.totalParkingSpaceNum ? 1 : 0,
                "hasCoupon", l.coupons.isEmpty() ? 0 : 1, "canBeBaged", l.canBeBaged, "canBeBooked", l.canBeBooked,
                "isCollected", collected ? 1 : 0, "chargingRule", l.chargingRule, "pics", pics);
    }

    static String payTypeName(int payType) {
        switch (payType) {
            case 1: return "支付宝";
            case 2: return "微信支付";
            case 3: return "余额支付";
            case 101: return "农行掌银";
            default: return "优惠券抵扣";
        }
    }

    /** Whether the record belongs to the user: registered by them, or its plate is one of theirs. */
    boolean sees(User u, Record r) {
        if (r.userId == u.userId) return true;
        return r.plateNo != null && plates.stream().anyMatch(p -> p.userId == u.userId
                && p.plateNo.equals(r.plateNo) && p.plateColor == r.plateColor);
    }

    /** The fee so far (fixed once the car has left); free while the plate holds a bag for the lot. */
    int totalFee(Record r) {
        if (r.end > 0) return r.total;
        long end = now();
        boolean bag = bags.stream().anyMatch(b -> !b.cancelled && b.parkId == r.parkId && b.plateNo.equals(r.plateNo)
                && b.plateColor == r.plateColor && b.start <= end && b.end >= r.start);
        return bag ? 0 : lots.get(r.parkId).fee((end - r.start) / 60_000L);
    }

    int owed(Record r) {
        return Math.max(0, totalFee(r) - r.paid());
    }

    void addPay(Record r, int money, int payType, String tradeNo) {
        PayRecord p = new PayRecord();
        p.payMoney = money;
        p.payType = payTypeName(payType);
        p.payTime = time(now());
        p.tradeNo = tradeNo;
        r.payRecords.add(p);
    }

    /** Haversine distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
