// Stands in for the app's REST server (not available): feedback, help, ads, popups and other home/launch extras.
package localserver;

import localserver.LocalServer.ApiError;
import localserver.State.Feedback;
import localserver.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static localserver.LocalServer.o;

class UserApi {
    private final State st;

    UserApi(LocalServer s) {
        st = s.state;
        s.api("v1/mobile/feedback", r -> {
            String content = r.need("content").trim();
            if (content.isEmpty() || content.length() > 500) throw new ApiError(10002, "反馈内容应为1至500字");
            Feedback f = new Feedback();
            f.recordId = st.nextId();
            long userId = r.cursor("userId");
            f.userId = st.users.containsKey(userId) ? userId : 0; // 0: sent without an account
            f.content = content;
            f.createTime = st.now();
            st.feedbacks.add(f);
            return null;
        });
        s.api("v1/mobile/getFeedbackRecordList", r -> {
            User u = r.user();
            List<Feedback> mine = st.feedbacks.stream().filter(f -> f.userId == u.userId).collect(Collectors.toList());
            return LocalServer.page(mine, f -> f.recordId, r.cursor("lastId"), r.num("pageSize"), this::json);
        });
        s.api("v1/mobile/getFeedBackRecordDetailInfo", r -> {
            User u = r.user();
            long id = r.cursor("recordId");
            return json(st.feedbacks.stream().filter(f -> f.recordId == id && f.userId == u.userId).findFirst()
                    .orElseThrow(() -> new ApiError(10001, "反馈记录不存在")));
        });
        s.api("v1/mobile/getHelpCenterList", r -> {
            String kw = r.str("keyword");
            List<State.Help> found = st.help.stream().filter(h -> kw == null || h.title.contains(kw) || h.content.contains(kw))
                    .collect(Collectors.toList());
            return LocalServer.all(found, h -> o("title", h.title, "helpUrl", "v1/mobile/viewHelp?helpId=" + h.helpId));
        });
        s.api("v1/mobile/getAdvertisingList", r -> {
            String city = r.str("cityName");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> ad : st.config.ads) {
                if (ad.get("cityName") != null && city != null && !city.equals(ad.get("cityName"))) continue;
                list.add(o("advertTitle", ad.get("advertTitle"), "picUrl", st.url((String) ad.get("picUrl"))));
            }
            return o("list", list, "timeInterval", st.config.adsInterval);
        });
        s.api("v1/mobile/getVariousPopupInfo", r -> {
            User u = r.optUser();
            String device = r.form.getOrDefault("deviceId", "");
            Set<Integer> shown = st.noticesShown.computeIfAbsent(device, k -> new java.util.HashSet<>());
            List<Object> notices = new ArrayList<>();
            for (int i = 0; i < st.config.notices.size(); i++) {
                if (shown.add(i)) {
                    Map<String, Object> n = st.config.notices.get(i);
                    notices.add(o("title", n.get("title"), "content", n.get("content")));
                }
            }
            // the low-balance prompt comes once a day to a device
            boolean low = u != null && u.balance < st.config.lowBalance
                    && shown.add(-Integer.parseInt(State.fmt(st.now(), "yyyyMMdd")));
            return o("isRecharge", low ? 1 : 0, "noticeList", notices);
        });
        s.api("v1/mobile/getCustomerServiceInfo", r -> o("phone", st.config.customerServicePhone));
        s.api("v1/mobile/getXiangshanChargingMiniProgramReqParams", r -> {
            User u = r.user();
            return o("userName", st.config.miniProgram.get("userName"),
                    "path", st.config.miniProgram.get("path") + "?phone=" + u.phone);
        });
        s.api("v1/mobile/checkPrivacyPolicyVersion", r -> o("version", st.config.privacyPolicyVersion));
        s.api("v1/mobile/getExtraExplainList", r -> LocalServer.all(st.config.extraExplains, e -> {
            return o("UIType", ((Number) e.get("uiType")).intValue(), "content", e.get("content"));
        }));
        s.api("v1/mobile/registerMobileDevice", r -> {
            st.devices.put(r.form.getOrDefault("deviceId", ""), new java.util.HashMap<>(r.form));
            return null;
        });
    }

    void reply(long recordId, String reply) {
        Feedback f = st.feedbacks.stream().filter(x -> x.recordId == recordId).findFirst()
                .orElseThrow(() -> new ApiError(10001, "反馈记录不存在"));
        f.reply = reply;
        f.replyTime = st.now();
    }

    private Map<String, Object> json(Feedback f) {
        return o("recordId", f.recordId, "feedback", f.content, "reply", f.reply,
                "createTime", State.fmt(f.createTime, "yyyy-MM-dd HH:mm"), "replyTime", State.fmt(f.replyTime, "yyyy-MM-dd HH:mm"));
    }
}
