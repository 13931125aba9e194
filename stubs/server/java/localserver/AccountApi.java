// Stands in for the app's REST server (not available): accounts, SMS codes, login, profile, account deletion.
package localserver;

import localserver.LocalServer.ApiError;
import localserver.LocalServer.Req;
import localserver.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static localserver.LocalServer.o;

class AccountApi {
    private final State st;

    AccountApi(LocalServer s) {
        st = s.state;
        s.api("v1/mobile/getVerificationCode", this::sendCode);
        s.api("v1/mobile/register", this::register);
        s.api("v1/mobile/login", this::login);
        s.api("v1/mobile/submitVerificationCode", this::submitCode);
        s.api("v1/mobile/resetPassword", this::resetPassword);
        s.api("v1/mobile/changeUserInfo", this::changeUserInfo);
        s.api("v1/mobile/changeAvatar", this::changeAvatar);
        s.api("v1/mobile/changePassword", this::changePassword);
        s.api("v1/mobile/changePhone", this::changePhone);
        s.api("v1/mobile/accountDeleteCheckList", r -> checks(r.user(), "checkList"));
        s.api("v1/mobile/accountDeleteCheckResult", r -> checks(r.user(), "results"));
        s.api("v1/mobile/deleteAccount", this::deleteAccount);
    }

    private static String phone(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiError(10002, "手机号格式不正确");
        return phone;
    }

    private Object sendCode(Req r) {
        String phone = phone(r);
        State.Sms sms = new State.Sms();
        sms.code = String.format("%06d", st.random.nextInt(1_000_000));
        sms.expireAt = st.now() + st.config.smsValidMinutes * 60_000L;
        st.sms.put(phone, sms);
        // No SMS is sent in this stub; the code only goes to the server log, so it has to be read
        // from there to register, verify or change a phone.
        LocalServer.log("SMS to " + phone + ": verification code " + sms.code);
        return null;
    }

    /** Consumes the phone's SMS code, or 10021 when it is wrong or expired. */
    private void checkCode(String phone, String code) {
        State.Sms sms = st.sms.get(phone);
        if (sms == null || sms.used || sms.expireAt <= st.now() || !sms.code.equals(code)) {
            throw new ApiError(10021, "验证码错误或已过期");
        }
        sms.used = true;
    }

    private Object register(Req r) {
        String phone = phone(r);
        String password = r.need("password");
        if (st.findAccount(phone) != null) throw new ApiError(10010, "该手机号已注册");
        checkCode(phone, r.str("verificationCode"));
        User u = new User();
        u.userId = st.nextId();
        u.phone = phone;
        u.userName = phone;
        u.password = password;
        st.users.put(u.userId, u);
        return null;
    }

    private Object login(Req r) {
        User u = st.findAccount(r.need("account"));
        if (u == null || !u.password.equalsIgnoreCase(r.need("password"))) {
            throw new ApiError(10003, "用户名或密码错误");
        }
        String token = st.randomHex(16);
        State.Session s = new State.Session();
        s.userId = u.userId;
        s.expireAt = st.now() + st.config.tokenExpireMinutes * 60_000L;
        st.tokens.put(token, s);
        return o("token", token, "expireIn", st.config.tokenExpireMinutes, "userInfo", st.userJson(u));
    }

    private Object submitCode(Req r) {
        String phone = phone(r);
        if (st.findAccount(phone) == null) throw new ApiError(10001, "该手机号未注册");
        checkCode(phone, r.str("verificationCode"));
        st.verifiedPhones.put(phone, st.now() + 10 * 60_000L);
        return null;
    }

    private Object resetPassword(Req r) {
        String phone = r.need("account");
        User u = st.findAccount(phone);
        if (u == null) throw new ApiError(10001, "该手机号未注册");
        Long until = st.verifiedPhones.remove(u.phone);
        if (until == null || until <= st.now()) throw new ApiError(10021, "请先完成短信验证");
        u.password = r.need("newPassword");
        st.tokens.values().removeIf(t -> t.userId == u.userId);
        return null;
    }

    private Object changeUserInfo(Req r) {
        User u = r.user();
        String name = r.str("userName");
        if (name != null && !name.equals(u.userName)) {
            if (u.isRenameAllowed != 1) throw new ApiError(10001, "用户名只能修改一次");
            User other = st.findAccount(name);
            if (other != null && other != u) throw new ApiError(10001, "用户名已存在");
            u.userName = name;
            u.isRenameAllowed = 0;
        }
        if (r.form.containsKey("birthday")) u.birthday = r.str("birthday");
        if (r.num("gender") != null) u.gender = r.num("gender");
        return null;
    }

    private Object changeAvatar(Req r) {
        User u = r.user();
        byte[] img = r.files.get("avatar");
        if (img == null || img.length == 0) throw new ApiError(10002, "参数错误：缺少头像文件");
        String key = u.userId + "-" + st.nextId() + ".jpg";
        st.avatars.put(key, img);
        u.avatarUrl = st.url("avatar/" + key);
        return null;
    }

    private Object changePassword(Req r) {
        User u = r.user();
        if (!u.password.equalsIgnoreCase(r.need("originalPassword"))) throw new ApiError(10001, "原密码错误");
        u.password = r.need("newPassword");
        return null;
    }

    private Object changePhone(Req r) {
        User u = r.user();
        String phone = phone(r);
        if (st.findAccount(phone) != null) throw new ApiError(10010, "该手机号已注册");
        checkCode(phone, r.str("verificationCode"));
        u.phone = phone;
        return null;
    }

    private List<Map<String, Object>> checkItems(User u) {
        boolean parking = false, arrears = false;
        for (State.Record rec : st.records) {
            if (!st.sees(u, rec)) continue;
            if (rec.end == 0) parking = true;
            else if (st.owed(rec) > 0) arrears = true;
        }
        boolean services = st.bags.stream().anyMatch(b -> b.userId == u.userId && !b.cancelled && b.end > st.now())
                || st.bookings.stream().anyMatch(b -> b.userId == u.userId && st.bookingState(b) == 1);
        boolean withdrawing = st.withdrawals.stream().anyMatch(w -> w.userId == u.userId && st.withdrawalState(w) == 1);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item("无进行中的停车", "账户下车辆没有正在进行的停车", !parking));
        items.add(item("无欠费记录", "账户下车辆没有未缴清的停车费用", !arrears));
        items.add(item("无有效月票与预约", "账户没有仍在有效期内的月票或预约", !services));
        items.add(item("无进行中的提现", "账户没有正在处理的提现申请", !withdrawing));
        return items;
    }

    private static Map<String, Object> item(String name, String content, boolean pass) {
        return o("itemName", name, "itemContent", content, "checkResult", pass ? 1 : 0,
                "checkResultText", pass ? "通过" : "未通过");
    }

    private Object checks(User u, String key) {
        List<Map<String, Object>> items = checkItems(u);
        boolean ok = items.stream().allMatch(i -> (int) i.get("checkResult") == 1);
        return o("isDeletable", ok ? 1 : 0, key, items);
    }

    private Object deleteAccount(Req r) {
        User u = r.user();
        if (!checkItems(u).stream().allMatch(i -> (int) i.get("checkResult") == 1)) {
            throw new ApiError(10001, "账户暂不满足注销条件");
        }
        st.users.remove(u.userId);
        st.plates.removeIf(p -> p.userId == u.userId);
        st.collections.removeIf(c -> c.userId == u.userId);
        st.tokens.values().removeIf(t -> t.userId == u.userId);
        return null;
    }
}
