package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

public interface StreamSource {
    /**
     * Returns the length of data source.
     * @return the length
     * @throws ProxyCacheException if an error occurs
     */
    long length() throws ProxyCacheException;

    /**
     * Sets the reading point to a given offset.
     * @param offset The offset at the data source
     * @throws ProxyCacheException if an error occurs
     */
    void seek(long offset) throws ProxyCacheException;

    /**
     * Reads some bytes from the data source into the buffer.
     * @param data buffer to store read data
     * @return number of bytes read
     * @throws ProxyCacheException if an error occurs
     */
    int read(byte[] data) throws ProxyCacheException;

    /**
     * Closes data source.
     * @throws ProxyCacheException if an error occurs
     */
    void close() throws ProxyCacheException;
}
