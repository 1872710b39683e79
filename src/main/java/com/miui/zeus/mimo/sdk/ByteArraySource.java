/*
 * An in-memory ProxySource whose content is a byte array that grows with each write and can be
 * read at any offset. open only sets the flag that isReady reports; reads work either way. Each
 * write builds a new array and swaps it into the volatile field, so a reader sees either the whole
 * old array or the whole new one.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

public class ByteArraySource implements ProxySource {
    private volatile byte[] data;
    private volatile boolean completed;

    public ByteArraySource() {
        this(new byte[0]);
    }

    public ByteArraySource(byte[] data) {
        this.data = CheckUtils.checkNotNull(data);
    }

    @Override
    public void open() {
        completed = true;
    }

    @Override
    public int read2(byte[] buffer, long offset, int length) throws ProxyCacheException {
        if (offset >= data.length) {
            return -1;
        }

        if (offset > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "") + offset);
        }

        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        //noinspection ResultOfMethodCallIgnored
        stream.skip(offset);
        return stream.read(buffer, 0, length);
    }

    @Override
    public void close() throws ProxyCacheException {

    }

    @Override
    public void write(byte[] data, int length) throws ProxyCacheException {
        CheckUtils.checkNotNull(this.data);
        CheckUtils.checkArgument(length >= 0 && length <= data.length);

        byte[] newData = Arrays.copyOf(this.data, this.data.length + length);
        System.arraycopy(data, 0, newData, this.data.length, length);
        this.data = newData;
    }

    @Override
    public long length() throws ProxyCacheException {
        return data.length;
    }

    @Override
    public boolean isReady() {
        return completed;
    }
}
