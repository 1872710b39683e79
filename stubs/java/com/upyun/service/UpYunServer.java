// Stand-in for UpYun's storage service (the form-upload API and a bucket's file host), not available: a plain HTTP
// server on 127.0.0.1 that keeps the uploaded files in memory.
package com.upyun.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MultipartReader;
import okio.Okio;

/**
 * POST /&lt;bucket&gt; (multipart: policy, authorization, file), as the UpYun SDK's form upload sends it: the policy is
 * base64 JSON naming the bucket and the save-key; authorization is "UPYUN operator:" + base64 HMAC-SHA1, keyed by the
 * md5 of the operator's password, of "POST&amp;/&lt;bucket&gt;&amp;&lt;policy&gt;". The file is kept at its save-key
 * and the answer names it ({"code":200,"message":"ok","url":"&lt;save-key&gt;",...}); a wrong signature answers 401.
 * GET /&lt;bucket&gt;&lt;save-key&gt; serves a kept file (the bucket's file host). Operators are the storage owner's:
 * {@link #serviceAddOperator} (the backend stand-in adds its own). start() sets upyun.host to this server.
 */
public final class UpYunServer {
    public static final String HOST_PROPERTY = "upyun.host";
    private static final Map<String, String[]> OPERATORS = new ConcurrentHashMap<>();
    private static UpYunServer running;

    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private UpYunServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        Thread starter = new Thread(server::start); // a daemon starter: the server's threads never keep the JVM alive
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the server once and points upyun.host at it (a host set by hand stays; one of an earlier server is replaced). */
    public static synchronized UpYunServer start() {
        if (running == null) {
            try {
                running = new UpYunServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String set = System.getProperty(HOST_PROPERTY);
            if (set == null || set.equals(System.getProperty("upyun.server.url"))) {
                System.setProperty(HOST_PROPERTY, running.url());
                System.setProperty("upyun.server.url", running.url());
            }
        }
        return running;
    }

    public void stop() {
        synchronized (UpYunServer.class) {
            server.stop(0);
            if (running == this) running = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The storage owner's side: an operator allowed to upload to the bucket. */
    public static void serviceAddOperator(String bucket, String operator, String password) {
        OPERATORS.put(bucket, new String[]{operator, password});
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestMethod().equals("GET")) {
            byte[] f = files.get(path);
            send(ex, f == null ? 404 : 200, "application/octet-stream", f == null ? new byte[0] : f);
            return;
        }
        String bucket = path.replaceFirst("^/+", "");
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (boundary.find()) {
            try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(ex.getRequestBody())), boundary.group(1))) {
                for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                    Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(String.valueOf(part.headers().get("Content-Disposition")));
                    if (!name.find()) continue;
                    if (name.group(1).equals("file")) file = part.body().readByteArray();
                    else fields.put(name.group(1), part.body().readUtf8());
                }
            }
        }
        String policy = fields.getOrDefault("policy", "");
        JSONObject params;
        try {
            params = new JSONObject(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            answer(ex, 400, 40000001, "policy error", null);
            return;
        }
        String[] op = OPERATORS.get(bucket);
        if (op == null || !bucket.equals(params.optString("bucket"))
                || !("UPYUN " + op[0] + ":" + sign(md5(op[1]), "POST&/" + bucket + "&" + policy)).equals(fields.get("authorization"))) {
            answer(ex, 401, 40100005, "signature error", null);
            return;
        }
        if (file == null || params.optString("save-key").isEmpty()) {
            answer(ex, 400, 40000002, "file or save-key missing", null);
            return;
        }
        String key = params.optString("save-key");
        files.put("/" + bucket + key, file);
        answer(ex, 200, 200, "ok", key);
    }

    private static void answer(HttpExchange ex, int status, int code, String message, String url) throws IOException {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code).put("message", message).put("time", System.currentTimeMillis() / 1000);
            if (url != null) body.put("url", url);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send(ex, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
