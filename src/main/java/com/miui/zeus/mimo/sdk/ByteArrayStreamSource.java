/*
 * A StreamSource over a fixed byte array. seek opens a fresh stream positioned at offset, and read
 * continues from there, so seek must come before the first read.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.ByteArrayInputStream;

public class ByteArrayStreamSource implements StreamSource {
    private final byte[] data;
    private ByteArrayInputStream stream;

    public ByteArrayStreamSource(byte[] data) {
        this.data = data;
    }

    @Override
    public void close() throws ProxyCacheException {}

    @Override
    public long length() throws ProxyCacheException {
        return data.length;
    }

    @Override
    public void seek(long offset) throws ProxyCacheException {
        stream = new ByteArrayInputStream(data);
        //noinspection ResultOfMethodCallIgnored
        stream.skip(offset);
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        // Fills at most buffer.length bytes and returns -1 at the end of the data.
        return stream.read(buffer, 0, buffer.length);
    }
}
