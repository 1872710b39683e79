/*
 * Lets broadcasts switch the SDK's debug setting while the app runs. init copies the flag held in
 * FlagStore into MimoSdkInitHolder, then registers DebugToggleReceiver on ExecutorHolder's
 * executor. Whenever an on or off action arrives, the receiver writes both FlagStore and
 * MimoSdkInitHolder. The static debugEnabled field is what the background task checks and sets, so
 * once it is true, later runs of that task return without registering again. Methods that begin
 * with PatchProxy.proxy return early when it reports the call as supported.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.jni.NativeUtils;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import mimo_1011.strings.codec.StringDecoder;

public class DebugController implements ApplicationInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String ACTION_DEBUG_OFF = StringDecoder.decode(new byte[]{}, "");
    private static final String ACTION_DEBUG_OFF_ALT = StringDecoder.decode(new byte[]{}, "");
    private static final String ACTION_DEBUG_ON = StringDecoder.decode(new byte[]{}, "");
    private static final String ACTION_DEBUG_ON_ALT = StringDecoder.decode(new byte[]{}, "");
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set to true by the registration task just before it registers the receiver. The receiver
     * never changes it; the toggle state itself is kept in FlagStore and MimoSdkInitHolder.
     */
    private static boolean debugEnabled = false;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static boolean setDebugEnabled(boolean enable) {
        debugEnabled = enable;
        return enable;
    }

    /**
     * Its private constructor limits creation to DebugController's own code, here the background
     * registration task.
     */
    public static final class DebugToggleReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DebugToggleReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2368, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null context or intent leaves both flags unchanged.
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            // The two actions resolved through NativeUtils with false turn debugging off.
            // FlagStore and MimoSdkInitHolder are both written so the flag init reads next time
            // agrees with the setting Logger.getLogLevel reads now, which then returns 1.
            if (TextUtils.equals(action, NativeUtils.resolveString(StringDecoder.decode(new byte[]{}, ""), false)) || TextUtils.equals(action, NativeUtils.resolveString(StringDecoder.decode(new byte[]{}, ""), false))) {
                FlagStore.setEnabled(false);
                MimoSdkInitHolder.setDebugOnSetting(false);
                Log.i(DebugController.getLogTag(), StringDecoder.decode(new byte[]{}, ""));
            } else if (TextUtils.equals(action, NativeUtils.resolveString(StringDecoder.decode(new byte[]{}, ""), true)) || TextUtils.equals(action, NativeUtils.resolveString(StringDecoder.decode(new byte[]{}, ""), true))) {
                FlagStore.setEnabled(true);
                MimoSdkInitHolder.setDebugOnSetting(true);
                Log.i(DebugController.getLogTag(), StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    @Override // com.miui.zeus.mimo.sdk.ApplicationInitializer
    public void init(final Application app) {
        if (PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, 2366, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs synchronously, so MimoSdkInitHolder already holds the stored flag when init
        // returns, while receiver registration happens later on the executor.
        MimoSdkInitHolder.setDebugOnSetting(FlagStore.isEnabled());
        ExecutorHolder.executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2367, new Class[0], Void.TYPE).isSupported || DebugController.isDebugEnabled()) {
                    return;
                }
                // Register the toggle receiver only once
                DebugController.setDebugEnabled(true);
                // The filter must contain the actions onReceive compares against, or those
                // broadcasts never reach the receiver.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(NativeUtils.resolveString(StringDecoder.decode(new byte[]{}, ""), true));
                intentFilter.addAction(NativeUtils.resolveString(StringDecoder.decode(new byte[]{}, ""), false));
                intentFilter.addAction(NativeUtils.resolveString(StringDecoder.decode(new byte[]{}, ""), true));
                intentFilter.addAction(NativeUtils.resolveString(StringDecoder.decode(new byte[]{}, ""), false));
                // On API 33 and later, the flags value 2, Context.RECEIVER_EXPORTED, is passed so
                // the receiver accepts broadcasts from other apps. Older releases use the
                // two-argument overload.
                if (Build.VERSION.SDK_INT >= 33) {
                    app.registerReceiver(new DebugToggleReceiver(), intentFilter, 2);
                } else {
                    app.registerReceiver(new DebugToggleReceiver(), intentFilter);
                }
            }
        });
    }
}
