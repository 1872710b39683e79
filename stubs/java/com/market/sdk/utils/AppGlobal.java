// Stand-in for the Xiaomi Market SDK (com.market.sdk), not served: called members only.
package com.market.sdk.utils;

import android.content.Context;

/** Holds the application context the market SDK works with. */
public class AppGlobal {
    private static Context context;

    public static void setContext(Context context) {
        AppGlobal.context = context;
    }
}
