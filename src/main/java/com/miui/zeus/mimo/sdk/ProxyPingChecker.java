/*
 * Checks that a proxy at url and port answers by requesting a ping URL built from them and a fixed
 * token. It then compares the first bytes of the response with an expected payload.
 * pingWithRetries runs each ping as a PingTask on a private single-thread executor, with a timeout
 * that doubles after each failed attempt. writeRequest writes a fixed header and the same payload
 * to a socket, and matchesToken compares a received token with the expected one.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import mimo_1011.strings.codec.StringDecoder;

public class ProxyPingChecker {
    private final int port;
    private final String url;
    private static final String expectedToken = StringDecoder.decode(new byte[]{}, "");
    private static final String pingPayload = StringDecoder.decode(new byte[]{}, "");
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ProxyPingChecker(String url, int port) {
        this.url = Preconditions.checkNotNull(url);
        this.port = port;
    }

    public static boolean isAvailable(ProxyPingChecker proxyPingChecker) throws ProxyCacheException {
        return proxyPingChecker.ping();
    }

    /**
     * Wraps ping so that pingWithRetries can bound each attempt with the timeout of Future.get.
     */
    public class PingTask implements Callable<Boolean> {
        private PingTask() {
        }

        @Override // java.util.concurrent.Callable
        public Boolean call() throws Exception {
            return Boolean.valueOf(ProxyPingChecker.isAvailable(ProxyPingChecker.this));
        }
    }

    private String buildUrl() {
        // Fills the format with url, port and token in that order; Locale.US keeps the port's
        // digits independent of the device locale.
        return String.format(Locale.US, StringDecoder.decode(new byte[]{}, ""), this.url, Integer.valueOf(this.port), expectedToken);
    }

    /**
     * Reads exactly as many bytes as the payload holds and compares them. Any exception counts as
     * unavailable, and the source is closed either way.
     */
    private boolean ping() throws ProxyCacheException {
        String buildUrl = buildUrl();
        UrlSource urlSource = new UrlSource(buildUrl);
        try {
            byte[] bytes = pingPayload.getBytes();
            urlSource.open(0L);
            byte[] response = new byte[bytes.length];
            urlSource.read(response);
            return Arrays.equals(bytes, response);
        } catch (Exception e) {
            return false;
        } finally {
            urlSource.close();
        }
    }

    private List<Proxy> selectProxies() {
        try {
            return ProxySelector.getDefault().select(new URI(buildUrl()));
        } catch (URISyntaxException e2) {
            throw new IllegalStateException(e2);
        }
    }

    /**
     * Plain equality with the fixed token; a null argument returns false.
     */
    public boolean matchesToken(String str) {
        return expectedToken.equals(str);
    }

    public boolean pingWithRetries(int maxAttempts, int timeoutMillis) {
        Preconditions.checkArgument(maxAttempts >= 1);
        Preconditions.checkArgument(timeoutMillis > 0);
        // Example: pingWithRetries(3, 70) waits up to 70, 140 and 280 ms, about 490 ms in all, and
        // returns true at the first ping that succeeds. Timeouts, exceptions and false results all
        // move on to the next attempt.
        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            try {
                if (this.executor.submit(new PingTask()).get(timeoutMillis, TimeUnit.MILLISECONDS).booleanValue()) {
                    return true;
                }
            } catch (Exception e) {
            }
            timeoutMillis *= 2;
        }
        return false;
    }

    /**
     * Writes the header and then the payload, the same payload bytes that ping expects to read
     * back.
     */
    public void writeRequest(Socket socket) throws IOException {
        OutputStream outputStream = socket.getOutputStream();
        outputStream.write(StringDecoder.decode(new byte[]{}, "").getBytes());
        outputStream.write(pingPayload.getBytes());
    }
}
