// Stands in for the app's REST server (not available): the plain web pages the app opens, the maker's
// distribution platform (app version XML and APK), uploaded avatars and placeholder pictures.
package localserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class Pages {
    /** A 1x1 grey PNG served for every placeholder picture (ads, lot photos, stop pictures). */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC");

    private final State st;

    Pages(LocalServer s) {
        st = s.state;
        s.page("v1/mobile/viewNotes", r -> {
            String text = st.config.notes.get(r.form.getOrDefault("noteType", ""));
            return text == null ? null : LocalServer.html(text.substring(0, text.indexOf('|')), "<p>" + text.substring(text.indexOf('|') + 1) + "</p>");
        });
        s.page("v1/mobile/viewHelp", r -> {
            String id = r.form.getOrDefault("helpId", "");
            return st.help.stream().filter(h -> String.valueOf(h.helpId).equals(id)).findFirst()
                    .map(h -> LocalServer.html(h.title, "<p>" + h.content + "</p>")).orElse(null);
        });
        s.page("v1/mobile/viewPeripheralService", r -> LocalServer.html("周边服务",
                "<p>" + r.form.getOrDefault("cityName", "") + "周边的加油站、充电站与洗车服务</p>"));
        s.page("v1/mobile/shareApp", r -> LocalServer.html(st.app.displayName,
                "<p>停车找位、缴费、月票与预约，一个应用全搞定。</p><a href=\"" + st.url(apkPath()) + "\">下载" + st.app.displayName + "</a>"));
        s.page("v1/mobile/shareParkingLot", r -> {
            Integer parkId = r.num("parkId");
            State.Lot l = parkId == null ? null : st.lots.get(parkId);
            return l == null ? null : LocalServer.html(l.parkingName, "<p>" + l.parkingAddr + "</p><p>" + l.chargingRule + "</p>");
        });
        s.page("distribution/appInfo.xml", r -> {
            State.AppInfo a = st.app;
            if (!a.appId.equals(r.str("appId"))) return null;
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<app><versionCode>" + a.versionCode + "</versionCode><versionName>"
                    + a.versionName + "</versionName><minVersionCode>" + a.minVersionCode + "</minVersionCode><displayName>"
                    + xml(a.displayName) + "</displayName><address>" + st.url(apkPath()) + "</address><plugfileMD5>"
                    + State.md5(apk()) + "</plugfileMD5><updateInfo>" + xml(a.updateInfo) + "</updateInfo></app>";
            return new Object[]{"application/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8)};
        });
        s.page("distribution/", r -> apkPath().endsWith("/" + pathTail(r))
                ? new Object[]{"application/vnd.android.package-archive", apk()} : null);
        s.page("static/", r -> new Object[]{"image/png", PNG});
        s.page("avatar/", r -> {
            byte[] img = st.avatars.get(pathTail(r));
            return img == null ? null : new Object[]{"image/jpeg", img};
        });
    }

    private static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String pathTail(LocalServer.Req r) {
        return r.path.substring(r.path.lastIndexOf('/') + 1);
    }

    private String apkPath() {
        return "distribution/" + st.app.appId + "-" + st.app.versionCode + ".apk";
    }

    /** The published package's bytes (a placeholder that names the version). */
    private byte[] apk() {
        // The bytes are a short UTF-8 text naming appId, versionName and versionCode, not an
        // Android package archive, though the download is sent with the package content type and
        // appInfo.xml lists their MD5.
        return ("APK " + st.app.appId + " " + st.app.versionName + " (" + st.app.versionCode + ")").getBytes(StandardCharsets.UTF_8);
    }
}
