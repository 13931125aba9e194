// Stands in for the app's REST server (not available): a small local server with in-memory state,
// started on its own (main) or in-process by tests. Routing, envelope, form/multipart parsing, test hooks.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.ToLongFunction;

public class LocalServer {

    /** A failed call: answered as {code, msg, data:null}. */
    public static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Api {
        Object call(Req r);
    }

    /** A GET page: answers [contentType, body bytes] or null for 404. */
    interface Page {
        Object[] get(Req r);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final State state;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private final RecordApi records;
    private final PayApi pay;
    private final UserApi user;
    private final CouponApi coupons;

    private LocalServer() {
        state = new State();
        new AccountApi(this);
        new PlateApi(this);
        new ParkingApi(this);
        records = new RecordApi(this);
        pay = new PayApi(this);
        new BagApi(this);
        new BookApi(this);
        coupons = new CouponApi(this);
        new InvoiceApi(this);
        user = new UserApi(this);
        new Pages(this);
    }

    public static LocalServer start(int port) {
        LocalServer s = new LocalServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.http.createContext("/msp/", s::handle);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "localserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        s.state.baseUrl = s.baseUrl();
        log("local server at " + s.baseUrl());
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The URL the app is pointed at (debug server URL), ending with "/msp/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/msp/";
    }

    public static void main(String[] args) {
        LocalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Local server running: " + s.baseUrl() + "  (demo account 13800000001 / 123456)");
    }

    static void log(String line) {
        System.out.println("[localserver] " + line);
    }

    // ---- test hooks (devices, payment apps, time, operators) ----

    /** The last SMS code sent to the phone (also written to the log), or null; it stays readable once used. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            State.Sms sms = state.sms.get(phone);
            return sms == null ? null : sms.code;
        }
    }

    /** Makes every token of the user (by phone or userName) expired: the next call gets 10004. */
    public void expireToken(String account) {
        synchronized (state) {
            State.User u = state.findAccount(account);
            if (u != null) state.tokens.values().removeIf(t -> t.userId == u.userId);
        }
    }

    /** Moves the server's clock on (parking time, bookings, QR codes, tokens). */
    public void advanceMinutes(long minutes) {
        synchronized (state) {
            state.clockOffset += minutes * 60_000L;
        }
    }

    /** Test hook: the server clock back to real time. */
    public void resetClock() {
        synchronized (state) {
            state.clockOffset = 0;
        }
    }

    /** A car detected entering a lot (berthNo for roadside lots, else null; plateNo null = plate unknown). Returns uniqueId. */
    public String carEnters(String plateNo, int plateColor, int parkId, String berthNo) {
        synchronized (state) {
            return records.enter(plateNo, plateColor, parkId, berthNo, 0L);
        }
    }

    /** A car detected leaving: closes its record, charges it, returns the record as the app sees it. */
    public Map<String, Object> carLeaves(String plateNo, int plateColor, int parkId, String berthNo) {
        synchronized (state) {
            return records.leave(plateNo, plateColor, parkId, berthNo);
        }
    }

    /** The third-party payment app reports the order as paid (Alipay, WeChat, ABC). */
    public void markPaid(String orderNo) {
        synchronized (state) {
            pay.markPaid(orderNo);
        }
    }

    /** An operator replies to a feedback record. */
    public void addFeedbackReply(long recordId, String reply) {
        synchronized (state) {
            user.reply(recordId, reply);
        }
    }

    /** Publishes a new app version on the distribution platform. */
    public void publishVersion(int versionCode, String versionName, String minVersionCode, String updateInfo) {
        synchronized (state) {
            State.AppInfo a = state.app;
            a.versionCode = versionCode;
            a.versionName = versionName;
            a.minVersionCode = minVersionCode == null ? "" : minVersionCode;
            a.updateInfo = updateInfo;
        }
    }

    /** A user's balance in fen (by phone or userName), or -1. */
    public int balanceOf(String account) {
        synchronized (state) {
            State.User u = state.findAccount(account);
            return u == null ? -1 : u.balance;
        }
    }

    /** The QR text a merchant batch shows now (rotated when older than qrValidity). */
    public String currentQrCode(int batchId) {
        synchronized (state) {
            return coupons.qrOf(batchId);
        }
    }

    /** Runs a read of the state under its lock (for tests that check what the server holds). */
    public <T> T inspect(Function<State, T> read) {
        synchronized (state) {
            return read.apply(state);
        }
    }

    // ---- routing ----

    void api(String path, Api api) {
        apis.put(path, api);
    }

    void page(String path, Page page) {
        pages.put(path, page);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/msp/".length());
            Req r = new Req(this, ex);
            Api api = apis.get(path);
            if (api != null) {
                Map<String, Object> env = new LinkedHashMap<>();
                try {
                    Object data;
                    synchronized (state) {
                        data = api.call(r);
                    }
                    env.put("code", 10000);
                    env.put("msg", "成功");
                    env.put("data", data);
                } catch (ApiError e) {
                    env.put("code", e.code);
                    env.put("msg", e.getMessage());
                } catch (NumberFormatException e) {
                    env.put("code", 10002);
                    env.put("msg", "参数错误");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    env.put("code", 10001);
                    env.put("msg", "服务器内部错误");
                }
                log(ex.getRequestMethod() + " " + path + " " + r.form.keySet() + " -> " + env.get("code"));
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Page page = pages.get(path);
            if (page == null) {
                for (Map.Entry<String, Page> e : pages.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) page = e.getValue();
                }
            }
            Object[] res = null;
            if (page != null) {
                synchronized (state) {
                    res = page.get(r);
                }
            }
            if (res == null) {
                send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, (String) res[0], (byte[]) res[1]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Object[] html(String title, String body) {
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new Object[]{"text/html;charset=UTF-8", doc.getBytes(StandardCharsets.UTF_8)};
    }

    // ---- JSON and paging helpers ----

    /** An ordered JSON object from key/value pairs; null values are left out. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** {list, hasNextPage} of everything (no paging). */
    static <T> Map<String, Object> all(List<T> items, Function<T, Object> json) {
        List<Object> list = new ArrayList<>();
        for (T t : items) list.add(json.apply(t));
        return o("list", list, "hasNextPage", 0);
    }

    /**
     * One page of items ordered newest first by id: those after the cursor (id of the last item of the previous page;
     * 0 or none = first page), at most pageSize.
     */
    static <T> Map<String, Object> page(List<T> items, ToLongFunction<T> id, long cursor, Integer pageSize,
                                        Function<T, Object> json) {
        List<T> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> Long.compare(id.applyAsLong(b), id.applyAsLong(a)));
        int size = pageSize == null || pageSize <= 0 ? 20 : pageSize;
        List<Object> list = new ArrayList<>();
        boolean more = false;
        for (T t : sorted) {
            if (cursor > 0 && id.applyAsLong(t) >= cursor) continue;
            if (list.size() == size) {
                more = true;
                break;
            }
            list.add(json.apply(t));
        }
        return o("list", list, "hasNextPage", more ? 1 : 0);
    }

    /** One request: form fields (urlencoded body, multipart text parts and query), file parts. */
    static class Req {
        final State st;
        final String path;
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Req(LocalServer server, HttpExchange ex) throws IOException {
            this.st = server.state;
            this.path = ex.getRequestURI().getPath();
            parseUrlEncoded(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
            } else if (body.length > 0) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseUrlEncoded(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the boundary
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataStart = headEnd + 4;
                int dataEnd = next - 2; // CRLF before the next boundary
                byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) files.put(name, data);
                    else form.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            if (i < 0) i = head.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int s = i + key.length() + 3;
            return head.substring(s, head.indexOf('"', s));
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }

        String str(String k) {
            String v = form.get(k);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String k) {
            String v = str(k);
            if (v == null) throw new ApiError(10002, "参数错误：缺少" + k);
            return v;
        }

        Integer num(String k) {
            String v = str(k);
            if (v == null) return null;
            try {
                return Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(10002, "参数错误：" + k);
            }
        }

        int num(String k, int def) {
            Integer v = num(k);
            return v == null ? def : v;
        }

        int needNum(String k) {
            Integer v = num(k);
            if (v == null) throw new ApiError(10002, "参数错误：缺少" + k);
            return v;
        }

        long cursor(String k) {
            String v = str(k);
            if (v == null) return 0;
            String digits = v.replaceAll("[^0-9]", "");
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        }

        /** The logged-in user, or 10004 when the token is missing, unknown or expired. */
        State.User user() {
            State.User u = st.userByToken(str("token"));
            if (u == null) throw new ApiError(10004, "登录已过期，请重新登录");
            return u;
        }

        /** The user when a token is sent (10004 if it is no longer valid), else null. */
        State.User optUser() {
            return str("token") == null ? null : user();
        }
    }
}
