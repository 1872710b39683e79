/*
 * Reacts to a broadcast Intent: for either of two recognised actions it triggers an upload pass
 * and refreshes the session cache; other actions are ignored.
 */
package com.xiaomi.onetrack.thread;

import android.content.Intent;

import com.xiaomi.onetrack.report.cache.SessionCache;
import com.xiaomi.onetrack.util.Logger;

import mimo_1011.strings.codec.StringDecoder;

public class IntentActionTask implements Runnable {
    public final ActionHandler handler;
    public final Intent intent;

    public IntentActionTask(ActionHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, "")) || action.equals(StringDecoder.decode(new byte[]{}, ""))) {
            Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            // The first recognised action schedules at priority 0 and the other at priority 2,
            // both passing false as the second argument.
            int priority = action.equals(StringDecoder.decode(new byte[]{}, "")) ? 0 : 2;
            UploadScheduler.getInstance().schedule(priority, false);
            SessionCache.getInstance().refresh();
        }
    }
}
