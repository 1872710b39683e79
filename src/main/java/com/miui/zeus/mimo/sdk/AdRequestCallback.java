/*
 * Callback that receives an AdRequest through onRequest.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.AdRequest;

public interface AdRequestCallback {

    void onRequest(AdRequest adRequest);

}
