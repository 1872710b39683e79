// Stand-in for Xiaomi's video cache library (com.xiaomi.ad.videocache), not served: called members only.
package com.xiaomi.ad.videocache;

/** Failure of a cache source (read, seek, write, close). */
public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
