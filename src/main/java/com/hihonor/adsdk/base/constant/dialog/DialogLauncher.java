/*
 * Single method show taking an Activity, an int option, an app name and a DialogCallback.
 */
package com.hihonor.adsdk.base.constant.dialog;

import android.app.Activity;

public interface DialogLauncher {

    void show(Activity activity, int option, String appName, DialogCallback callback);
}
