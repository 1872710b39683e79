/*
 * Callback that receives a single string result through onResult.
 */
package com.miui.zeus.mimo.sdk;

public interface ResultCallback {

    public void onResult(String res);
}
