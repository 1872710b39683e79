// Stand-in for Honor HiAnalytics' logger (com.hihonor.hianalytics.Logger), not served: called members only.
package com.hihonor.hianalytics;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
