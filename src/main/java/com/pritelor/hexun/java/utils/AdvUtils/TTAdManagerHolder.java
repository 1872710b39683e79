package com.pritelor.hexun.java.utils.AdvUtils;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲 SDK 初始化与 TTAdManager
 */
public class TTAdManagerHolder {
    private static final String TAG = "TTAdManagerHolder";
    private static final String APP_ID = "YOUR_CSJ_APP_ID";
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (sInit) {
            return;
        }
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(APP_ID)
                .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .debug(false)
                .build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "csj init success");
            }

            @Override
            public void fail(int code, String msg) {
                Log.e(TAG, "csj init fail " + code + " " + msg);
            }
        });
        sInit = true;
    }
}
