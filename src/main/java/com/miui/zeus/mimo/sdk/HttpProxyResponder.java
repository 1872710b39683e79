/*
 * Answers one proxied HTTP request on a socket. writeResponse first writes headers built from the
 * cache's MIME type and the known length, then streams the body. cancel() and shouldUseCache
 * decide which body path runs: one reads through the base class read(buffer, offset, length) loop,
 * the other opens a new ProxyCache built from the shared one at the requested offset. Both paths
 * close the socket's output stream when they finish, so each call serves a single response.
 * setListener routes progress from notifyProgress to a CacheCallback.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

/**
 * Writes the proxied stream to the client as an HTTP response.
 *
 */
public class HttpProxyResponder extends HttpProxyBase {
    private final SourceStream source;
    private final ProxyCache cache;
    // 2 MB margin past the available bytes for a partial request
    private static final int BUFFER_LIMIT = 2 * 1024 * 1024;
    private boolean cancelled = false;
    private CacheCallback listener;

    public HttpProxyResponder(ProxyCache cache, SourceStream source) {
        super(cache, source);
        this.source = source;
        this.cache = cache;
    }

    private String formatString(String fmt, Object... args) {
        return String.format(Locale.US, fmt, args);
    }

    private String buildResponseHeaders(KeyValueConfig keyValueConfig) throws IOException, ProxyCacheException {
        String mime = cache.getMime();
        boolean mimeKnown = !TextUtils.isEmpty(mime);
        // A completed source reports its own available byte count; otherwise the cache's length is
        // used, and a negative value is treated as unknown.
        long length = source.isCompleted() ? source.available() : cache.length();
        boolean lengthKnown = length >= 0;
        // For a partial request the body length excludes the skipped prefix: length 1000 with
        // rangeOffset 200 gives 800, and the range piece is formatted with 200, 999 and 1000.
        long contentLength = keyValueConfig.partial ? length - keyValueConfig.rangeOffset : length;
        boolean addRange = lengthKnown && keyValueConfig.partial;
        String header = (keyValueConfig.partial ? mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "") : mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")) +
                mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "") +
                (lengthKnown ? formatString(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), Long.valueOf(contentLength)) : "") +
                (addRange ? formatString(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), new Object[]{Long.valueOf(keyValueConfig.rangeOffset), Long.valueOf(length - 1), Long.valueOf(length)}) : "") +
                (mimeKnown ? formatString(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mime) : "") + "\n";


        return header;
    }

    public void cancel() {
        cancelled = true;
    }

    private boolean shouldUseCache(KeyValueConfig keyValueConfig) throws ProxyCacheException {
        // Here a cache length of 0 also counts as unknown, unlike the >= 0 test in
        // buildResponseHeaders.
        boolean lengthKnown = cache.length() > 0;
        long available = source.available();
        long offset = keyValueConfig.rangeOffset;
        // True when the length is unknown, when the request is not partial, or when the offset
        // lies within 2 MB past what is available. With 2,000,000 bytes available, offset
        // 3,000,000 passes, but 5,000,000 does not, because the limit is 4,097,152.
        return !lengthKnown || !keyValueConfig.partial || offset <= available + BUFFER_LIMIT;
    }

    @Override
    public void notifyProgress(int percents) {
        if (listener != null) {
            // With no listener set, progress is dropped.
            listener.onCacheAvailable(source.file, cache.getUrl(), percents);
        }
    }

    public void writeResponse(KeyValueConfig keyValueConfig, Socket socket) throws IOException, ProxyCacheException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        String headers = buildResponseHeaders(keyValueConfig);
        out.write(headers.getBytes(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")));
        long offset = keyValueConfig.rangeOffset;
        // A cancelled responder never enters the read loop and goes to the cache path regardless
        // of the range.
        if (!cancelled && shouldUseCache(keyValueConfig)) {
            setSourceOnly(false);
            transferFromSource(out, offset);
        } else {
            setSourceOnly(true);
            transferFromCache(out, offset);
        }
    }

    private void transferFromCache(OutputStream out, long offset) throws ProxyCacheException {
        // Works on a new ProxyCache built from the shared one and closes only that instance in
        // finally.
        ProxyCache cache = new ProxyCache(this.cache);
        try {
            try {
                cache.open((int) offset);
                byte[] buffer = new byte[8192];
                int readBytes;
                while ((readBytes = cache.read(buffer)) != -1) {
                    out.write(buffer, 0, readBytes);
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            release(out);
            cache.close();
        }
    }

    public void setListener(CacheCallback listener) {
        this.listener = listener;
    }

    private void transferFromSource(OutputStream out, long offset) throws ProxyCacheException {
        byte[] buffer = new byte[8192];
        try {
            try {
                int readBytes;
                // Stops at end of data or when the base class's stopped flag is set. The offset
                // advances by each chunk so the next read continues where the last one ended.
                while ((readBytes = read(buffer, offset, buffer.length)) != -1 && !stopped) {
                    out.write(buffer, 0, readBytes);
                    offset += readBytes;
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            release(out);
        }
    }

    /**
     * Closing the buffered stream flushes it and closes the socket's output stream, which also
     * closes the socket.
     */
    private void release(OutputStream out) {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
