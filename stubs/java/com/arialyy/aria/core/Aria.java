// Stand-in for Aria (com.arialyy.aria), not served: called members only. Downloads with OkHttp (served).
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {
    /** The download side for {@code obj}, whose listener proxy register() looks up. */
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
