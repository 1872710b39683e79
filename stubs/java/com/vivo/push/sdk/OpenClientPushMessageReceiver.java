// Stand-in for the vivo push SDK (com.vivo.push), vendor-only: called members only.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/** Receives what the vivo push service sends; no such service is here, so nothing is delivered. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);

    @Override
    public void onReceive(Context context, Intent intent) {
        // only the vivo push service sends here
    }
}
