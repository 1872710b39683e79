// Stand-in for the YF ad services (strategy and tracker hosts of the com.pribefen SDK), not served: a plain HTTP
// server on 127.0.0.1. The strategy lists the suppliers a settings file configures for an ad id; events are accepted.
package com.pribefen.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Settings file (system property yf.ads.settings, default stubs/yf-ads.properties), one line per ad id:
 * <pre>
 *   &lt;adId&gt; = &lt;adnId&gt;/&lt;potId&gt;/&lt;appId&gt;[/native], ...     suppliers in the order they are tried
 *   dayLimit.&lt;adId&gt; = &lt;shows per day&gt;                         0 or absent: no limit
 *   ttl.&lt;adId&gt; = &lt;seconds the app may reuse the strategy&gt;     0 or absent: fetched on every load
 * </pre>
 * GET /v1/strategy?adId= answers the strategy of that ad id (404 when none is configured);
 * POST /v1/events and /v1/log/upload are accepted and kept. start() sets yf.ads.host to this server.
 */
public class YFAdsServer {
    public static final String SETTINGS_PROPERTY = "yf.ads.settings";
    public static final String HOST_PROPERTY = "yf.ads.host";
    private static final String DEFAULT_SETTINGS = "stubs/yf-ads.properties";

    private final HttpServer server;
    private final Properties settings = new Properties();
    private final List<JSONObject> events = new ArrayList<>();
    private int uploads;

    private YFAdsServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts on a free port of 127.0.0.1, reads the settings file and points yf.ads.host at this server.
     */
    public static YFAdsServer start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        YFAdsServer s = new YFAdsServer(http);
        s.loadSettings(System.getProperty(SETTINGS_PROPERTY, DEFAULT_SETTINGS));
        http.createContext("/v1/strategy", s::strategy);
        http.createContext("/v1/events", s::events);
        http.createContext("/v1/log/upload", s::upload);
        http.start();
        System.setProperty(HOST_PROPERTY, s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (baseUrl().equals(System.getProperty(HOST_PROPERTY))) {
            System.clearProperty(HOST_PROPERTY);
        }
    }

    public synchronized void loadSettings(String path) throws Exception {
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
    }

    /**
     * Sets the suppliers of an ad id, in the settings file's form, e.g. "10/pot-1/app-1, 14/pot-2/app-2/native".
     */
    public synchronized void setSuppliers(String adId, String suppliers) {
        settings.setProperty(adId, suppliers);
    }

    public synchronized void setDayLimit(String adId, int limit) {
        settings.setProperty("dayLimit." + adId, String.valueOf(limit));
    }

    /** The events received so far. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized int uploads() {
        return uploads;
    }

    private synchronized String strategyOf(String adId) throws Exception {
        String line = adId == null ? null : settings.getProperty(adId);
        if (line == null || line.trim().isEmpty()) {
            return null;
        }
        JSONArray suppliers = new JSONArray();
        for (String item : line.split(",")) {
            String[] f = item.trim().split("/", -1);
            if (f.length < 3) {
                continue;
            }
            suppliers.put(new JSONObject().put("adnId", Integer.parseInt(f[0].trim())).put("potId", f[1].trim())
                    .put("appId", f[2].trim()).put("native", f.length > 3 && "native".equals(f[3].trim())));
        }
        return new JSONObject().put("adId", adId).put("strategyId", "local-" + adId)
                .put("dayLimit", Long.parseLong(settings.getProperty("dayLimit." + adId, "0").trim()))
                .put("ttl", Long.parseLong(settings.getProperty("ttl." + adId, "0").trim()))
                .put("suppliers", suppliers).toString();
    }

    private void strategy(HttpExchange ex) {
        try {
            String body = strategyOf(query(ex).get("adId"));
            if (body == null) {
                send(ex, 404, "{\"code\":404,\"msg\":\"no suppliers for this ad id\"}");
            } else {
                send(ex, 200, body);
            }
        } catch (Exception e) {
            send(ex, 500, "{\"code\":500,\"msg\":\"" + e.getMessage() + "\"}");
        }
    }

    private void events(HttpExchange ex) {
        try {
            JSONArray arr = new JSONArray(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
            synchronized (this) {
                for (int i = 0; i < arr.length(); i++) {
                    events.add(arr.getJSONObject(i));
                }
            }
            send(ex, 200, "{\"code\":200}");
        } catch (Exception e) {
            send(ex, 400, "{\"code\":400}");
        }
    }

    private void upload(HttpExchange ex) {
        try {
            read(ex.getRequestBody());
            synchronized (this) {
                uploads++;
            }
            send(ex, 200, "{\"code\":200}");
        } catch (Exception e) {
            send(ex, 400, "{\"code\":400}");
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws Exception {
        Map<String, String> map = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String body) {
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignore) {
        } finally {
            ex.close();
        }
    }
}
