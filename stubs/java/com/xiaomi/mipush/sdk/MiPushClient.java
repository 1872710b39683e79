// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk), vendor-only: called members only.
// No Xiaomi push service is here: nothing registers, so no token ever comes; the switches are only kept.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static boolean paused;
    private static boolean disabled;

    public static void pausePush(Context context, String category) {
        paused = true;
    }

    public static void disablePush(Context context) {
        disabled = true;
    }
}
