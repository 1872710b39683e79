/*
 * Declares a byte source that is opened, sized, read at an offset, written to and closed, with
 * failures raised as ProxyCacheException.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

public interface ProxySource {
    void open() throws ProxyCacheException;
    long length() throws ProxyCacheException;
    int read2(byte[] buffer, long offset, int length) throws ProxyCacheException;
    void write(byte[] buffer, int start) throws ProxyCacheException;
    void close() throws ProxyCacheException;
    boolean isReady();
}
