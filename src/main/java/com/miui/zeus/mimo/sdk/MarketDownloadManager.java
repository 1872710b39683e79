/*
 * Wraps one MarketDownloadBroadcastReceiver bound to a download id and an install listener.
 * register creates and registers the receiver only when none is held. unregister releases it,
 * unregisters it and clears the field, so register can then create a new one.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.miui.zeus.mimo.sdk.download.MarketDownloadBroadcastReceiver;

public class MarketDownloadManager {

    private static final String TAG = mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");
    private MarketDownloadBroadcastReceiver receiver;
    private Context context;

    public MarketDownloadManager(Context context) {
        this.context = context;
    }

    public void register(String downloadId, InstallListener installListener) {
        Logger.debug(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        // While a receiver is held, further register calls return here, so a different downloadId
        // or listener passed later is ignored.
        if (receiver != null) {
            return;
        }
        // 动态注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        receiver = new MarketDownloadBroadcastReceiver(downloadId);
        receiver.setInstallListener(installListener);
        // API 33 and later use the overload that also takes a flags value; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, 2);
        } else {
            context.registerReceiver(receiver, filter);

        }
    }

    public void unregister() {
        Logger.debug(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        // The receiver is released before it is unregistered. If either call throws, the error is
        // only logged and the field keeps its value, so later register calls keep returning early.
        try {
            if (receiver != null) {
                receiver.release();
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
        }

    }

}
