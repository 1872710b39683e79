// Stand-in for the Tencent GDT/YLH ad SDK (com.qq.e), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * init answers on the main thread: started when an app id is given. Ads load only after a successful start.
 */
public class GDTAdSdk {
    private static volatile boolean started;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void init(Context context, String appId, OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onStartFailed(new IllegalArgumentException("app id empty"));
                return;
            }
            started = true;
            listener.onStartSuccess();
        });
    }

    public static boolean isStarted() {
        return started;
    }
}
