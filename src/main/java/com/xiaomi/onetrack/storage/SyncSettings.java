/*
 * Static switches that gate reporting: an enabled flag, a running flag, a reportability check and
 * a retry delay read from RetryIntervals. enabled is volatile with plain accessors, while running
 * is read and written under the class lock.
 */
package com.xiaomi.onetrack.storage;

import android.text.TextUtils;

import com.xiaomi.onetrack.identity.DeviceIdentity;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.NetworkStateChecker;

import mimo_1011.strings.codec.StringDecoder;

public class SyncSettings {
    private static volatile boolean enabled = true;
    private static String logTag = StringDecoder.decode(new byte[]{}, "");
    private static volatile boolean running;

    public static boolean isReportable() {
        boolean z = false;
        try {
            String[] identifiers = DeviceIdentity.getInstance().getIdentifiers();
            // Both the first and second identifiers must be non-empty. An array shorter than two
            // entries throws, and that exception is caught as false.
            boolean missingIdentifier = TextUtils.isEmpty(identifiers[0]) || TextUtils.isEmpty(identifiers[1]);
            // Reporting is allowed only when both identifiers are present and NetworkStateChecker
            // does not report a block.
            boolean blocked = NetworkStateChecker.isBlocked(logTag);
            if (!missingIdentifier) {
                if (!blocked) {
                    z = true;
                }
            }
            return z;
        } catch (Exception e) {
            Logger.logThrowable(logTag, StringDecoder.decode(new byte[]{}, ""), e);
            return false;
        }
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean z) {
        enabled = z;
    }

    public static int getRetryInterval(int i) {
        int intValue;
        if (Logger.debugMode) {
            // No waiting between retries in debug mode
            Logger.log(logTag, StringDecoder.decode(new byte[]{}, ""));
            intValue = 0;
        } else {
            try {
                // This reads the entry after i, so i = 0 reads entry 1. Any exception from the
                // lookup, such as an out-of-range or null entry, falls back to 60000.
                intValue = ((Integer) RetryIntervals.getIntervals().get(i + 1)).intValue();
            } catch (Exception unused) {
                intValue = 60000;
            }
            Logger.log(logTag, StringDecoder.decode(new byte[]{}, "") + intValue);
        }
        return intValue;
    }

    public static synchronized void setRunning(boolean z) {
        running = z;
    }
}
