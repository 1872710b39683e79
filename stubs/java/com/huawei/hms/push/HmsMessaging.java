// Stand-in for HMS Push Kit (com.huawei.hms.push), vendor-only: called members only.
// No HMS Core is here: no token ever comes; turning push off is only kept.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    private static HmsMessaging instance;
    private boolean turnedOn = true;

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) instance = new HmsMessaging();
        return instance;
    }

    public void turnOffPush() {
        turnedOn = false;
    }
}
