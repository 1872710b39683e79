// Stand-in for the vivo push SDK (com.vivo.push), vendor-only: called members only.
// No vivo push service is here: the device doesn't support it, nothing registers, no token ever comes.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** The state code vivo push reports when the device has no push service. */
    public static final int STATE_NOT_SUPPORTED = 101;

    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    public boolean isSupport() {
        return false;
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }
}
