/*
 * Runs on a worker thread to store one StatEvent, hand it to the reporter and ask the upload
 * scheduler for a pass at the event's own priority.
 */
package com.xiaomi.onetrack.thread;

import com.xiaomi.onetrack.common.StatEvent;
import com.xiaomi.onetrack.report.EventReporter;
import com.xiaomi.onetrack.util.Logger;

import mimo_1011.strings.codec.StringDecoder;

public class EventUploadTask implements Runnable {
    public final EventStore store;
    public final StatEvent event;

    public EventUploadTask(EventStore store, StatEvent event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // Steps run in order; an exception at any step skips the rest, so a failed insert means
        // the event is neither reported nor scheduled.
        try {
            EventStore.insertEvent(this.store, this.event);
            EventReporter.getInstance().report(this.event);
            Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + this.event.getEventName() + StringDecoder.decode(new byte[]{}, "") + this.event.getBody().toString());
            int priority = this.event.getPriority();
            UploadScheduler.getInstance().schedule(priority, false);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), e);
        }

    }
}
