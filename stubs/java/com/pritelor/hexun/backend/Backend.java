// Stand-in for the app's own HTTP backend (the maker's server, not available): answers every path that
// ServiceApi calls from in-memory state, on 127.0.0.1 at a free port (JDK com.sun.net.httpserver).
package com.pritelor.hexun.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start: {@code Backend b = Backend.start();} before the app's RetrofitClient loads — sets the system property
 * {@code hexun.api.url} to its own base URL (unless set by hand), which RetrofitClient and HttpApi.CHOICE_APIURLLIST read. The last SMS code sent to a phone:
 * {@code b.lastSmsCode("13800000000")}. Payments stay unpaid; only {@link #markPaid} (a test's own call) pays an order.
 */
public final class Backend {

    public static final String URL_PROPERTY = "hexun.api.url";
    static final Logger LOG = Logger.getLogger("backend");
    private static Backend running;

    final Store store = new Store();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;
    private final String url;

    /** One request: its parameters (query, form and multipart text parts), files, caller. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Store.Account user;
        final String deviceId, version, path;

        Req(String path, Store.Account user, String deviceId, String version) {
            this.path = path;
            this.user = user;
            this.deviceId = deviceId;
            this.version = version;
        }

        String str(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        boolean has(String k) {
            return params.containsKey(k);
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(str(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Store.Account me() {
            if (user == null) throw new Reply(4001, "登录已失效，请重新登录");
            return user;
        }
    }

    /** A finished answer that is not the handler's normal result (an error code). */
    static final class Reply extends RuntimeException {
        final Object body;

        Reply(int code, String msg) {
            super(msg, null, false, false);
            body = res(code, msg);
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store.params.put("sdAddPageUrl", url + "sdpay/h5/add");
        AccountApi.register(this);
        FriendApi.register(this);
        GroupApi.register(this);
        WalletApi.register(this);
        VideoApi.register(this);
        Thread starter = new Thread(server::start); // a daemon starter: the server's threads never keep the JVM alive
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the backend once per JVM and points {@code hexun.api.url} at it (unless already set). */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // a URL set by hand stays; one set by an earlier backend (another Robolectric sandbox) is replaced
            String set = System.getProperty(URL_PROPERTY);
            if (set == null || set.equals(System.getProperty("hexun.backend.url"))) {
                System.setProperty(URL_PROPERTY, running.url);
                System.setProperty("hexun.backend.url", running.url);
            }
            LOG.info("backend stand-in on " + running.url);
        }
        return running;
    }

    public String url() {
        return url;
    }

    public void stop() {
        synchronized (Backend.class) {
            server.stop(0);
            if (running == this) running = null;
        }
    }

    /** The last SMS code sent to this phone (any zone, any scene), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastCode.get(phone);
        }
    }

    /** A test's own call: pays an order (VIP, promotion, group level, top-up); the app never can. */
    public boolean markPaid(String orderNo) {
        synchronized (store) {
            return AccountApi.pay(this, orderNo);
        }
    }

    /** The last order created by the user with this phone, or null. */
    public String lastOrderNo(String phone) {
        synchronized (store) {
            for (int i = store.orders.size() - 1; i >= 0; i--) {
                Store.Order o = store.orders.get(i);
                if (store.accounts.get(o.userId).phone.equals(phone)) return o.orderNo;
            }
            return null;
        }
    }

    /** Disables (or enables) the account with this phone: its requests then answer 4001 (or 4008 with a balance). */
    public void setDisabled(String phone, boolean disabled) {
        synchronized (store) {
            for (Store.Account a : store.accounts.values()) {
                if (a.phone.equals(phone)) a.status = disabled ? 2 : 0;
            }
        }
    }

    /** Publishes a release: version checks from older clients then offer it. */
    public void publishVersion(String version, boolean force, String updateInfo, String packageUrl) {
        synchronized (store) {
            store.release = new Store.Release(version, force ? 1 : 0, updateInfo, packageUrl);
        }
    }

    /** Publishes an official notice (v1/notice/queryList lists the newest first). */
    public void publishNotice(String title, String content) {
        synchronized (store) {
            store.notices.add(0, map("id", store.notices.size() + 1, "title", title, "content", content, "createdAt", Store.now()));
        }
    }

    /** Opens a private account id (专属账号) that v1/users/checkPrivateCode then accepts. */
    public void addPrivateCode(String code) {
        synchronized (store) {
            store.privateCodes.add(code);
        }
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    static Map<String, Object> res(int code, String msg, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("message", msg);
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        return res(2000, "成功", kv);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A file the backend keeps (avatars, pictures): served back at the returned URL. */
    String saveFile(byte[] data) {
        synchronized (store) {
            String name = "f" + store.files.size();
            store.files.put(name, data);
            return url + "files/" + name;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                byte[] f;
                synchronized (store) {
                    f = store.files.get(path.substring(6));
                }
                send(ex, f == null ? 404 : 200, "application/octet-stream", f == null ? new byte[0] : f);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String system = ex.getRequestHeaders().getFirst("system");
            String token = ex.getRequestHeaders().getFirst("token");
            Object out;
            synchronized (store) {
                Req r = new Req(path, token == null ? null : store.byToken.get(token), field(system, "deviceId"), field(system, "version"));
                parseQuery(ex.getRequestURI().getRawQuery(), r.params);
                parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, r);
                Handler h = routes.get(path);
                if (h == null) {
                    send(ex, 404, "application/json;charset=utf-8", gson.toJson(res(404, "没有这个接口: " + path)).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                try {
                    out = guard(r, h);
                } catch (Reply e) {
                    out = e.body;
                }
            }
            if (out instanceof Html) {
                send(ex, 200, "text/html;charset=utf-8", ((Html) out).text.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            LOG.warning("backend: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Account locks: a disabled account answers 4001, or 4008 (withdraw the balance first) outside the wallet. */
    private Object guard(Req r, Handler h) {
        Store.Account u = r.user;
        if (u != null && u.status == 2) {
            boolean wallet = r.path.startsWith("v1/sdPay/") || r.path.equals("v1/users/getUserHomePageInfo");
            if (u.balance <= 0) throw new Reply(4001, "你的账号已被禁用");
            if (!wallet) throw new Reply(4008, "你的账号已被禁用，请提取余额");
        }
        return h.handle(r);
    }

    /** A page (the wallet's H5 pages) rather than JSON. */
    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    private static String field(String json, String name) {
        if (json == null) return "";
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseBody(String type, byte[] body, Req r) {
        if (type == null || body.length == 0) return;
        String t = type.toLowerCase();
        if (t.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (t.startsWith("multipart/")) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (bm.find()) parseMultipart(body, ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), r);
        }
    }

    private static void parseMultipart(byte[] body, byte[] boundary, Req r) {
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                String key = name.group(1);
                for (int i = 1; r.files.containsKey(key); i++) key = name.group(1) + "#" + i;
                if (head.contains("filename=")) r.files.put(key, content);
                else r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
