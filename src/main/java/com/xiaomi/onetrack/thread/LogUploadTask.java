/*
 * Drains today's local log into an UploadCallback, one name/value pair per entry, then clears
 * every log file, today's included.
 */
package com.xiaomi.onetrack.thread;

import java.util.List;

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger;

import mimo_1011.strings.codec.StringDecoder;

import org.json.JSONObject;

public final class LogUploadTask implements Runnable {

    public final UploadCallback callback;

    public LogUploadTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> logs = LocalLogStore.readTodayLogs();
            if (logs != null && logs.size() > 0) {
                for (JSONObject log : logs) {
                    // optString yields an empty string for a missing key, so an incomplete entry
                    // still reaches the callback.
                    String name = log.optString(StringDecoder.decode(new byte[]{}, ""));
                    String value = log.optString(StringDecoder.decode(new byte[]{}, ""));
                    callback.upload(name, value);
                }
            }

            LocalLogStore.clearOldLogs(true);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + e.toString());
        }

        // Runs after the try, so the uploading flag is released even when reading, the callback or
        // clearing threw an Exception.
        LocalLogStore.setUploading(false);
    }
}
