/*
 * Callback told whether the app is now in the foreground.
 */
package com.miui.zeus.mimo.sdk;

public interface StateListener {
    void onStateChanged(boolean isAppOnForeground);
}
