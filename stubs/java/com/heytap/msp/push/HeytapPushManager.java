// Stand-in for the HeyTap (OPPO) push SDK (com.heytap.msp.push), vendor-only: called members only.
// No HeyTap push service is here: nothing registers, so no token ever comes; the switches are only kept.
package com.heytap.msp.push;

public class HeytapPushManager {
    private static boolean paused;
    private static boolean registered;

    public static void pausePush() {
        paused = true;
    }

    public static void unRegister() {
        registered = false;
    }
}
