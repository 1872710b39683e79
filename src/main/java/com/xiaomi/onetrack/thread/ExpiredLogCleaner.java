/*
 * Deletes database rows selected against a cutoff of midnight seven days back, then records in
 * SyncSettings whether the event store is now empty. It works through EventStore's database helper
 * and holds that helper's monitor for the whole query, delete and count, so the three steps see
 * one consistent table.
 */
package com.xiaomi.onetrack.thread;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.storage.SyncSettings;
import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

import mimo_1011.strings.codec.StringDecoder;

public class ExpiredLogCleaner implements Runnable {
    public final EventStore store;

    public ExpiredLogCleaner(EventStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        // With no helper there is nothing to lock or clean, so the task ends.
        if (EventStore.getDbHelper(this.store) == null) {
            return;
        } else {
            synchronized (EventStore.getDbHelper(this.store)) {
                Cursor cursor = null;

                try {
                    SQLiteDatabase db = EventStore.getDbHelper(this.store).getWritableDatabase();
                    // Cutoff: seven days ago at 00:00:00
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // Calendar field 6 is DAY_OF_YEAR, and the lenient calendar rolls into the
                    // previous year when needed; e.g. 15:30 on day 10 becomes day 3, then fields
                    // 11, 12 and 13 (hour of day, minute, second) bring it to 00:00:00.
                    calendar.set(6, calendar.get(6) - 7);
                    calendar.set(11, 0);
                    calendar.set(12, 0);
                    calendar.set(13, 0);
                    long cutoff = calendar.getTimeInMillis();
                    String selection = StringDecoder.decode(new byte[]{}, "");
                    String[] selectionArgs = new String[]{Long.toString(cutoff)};
                    cursor = db.query(StringDecoder.decode(new byte[]{}, ""), new String[]{StringDecoder.decode(new byte[]{}, "")}, selection, selectionArgs, null, null, StringDecoder.decode(new byte[]{}, ""));
                    // Delete runs only when the query, which shares its selection and argument,
                    // found matching rows.
                    if (cursor.getCount() != 0) {
                        int deleted = db.delete(StringDecoder.decode(new byte[]{}, ""), selection, selectionArgs);
                        Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + deleted);
                    }

                    long remaining = EventStore.getInstance().countEvents();
                    SyncSettings.setDbEmpty(remaining == 0L);
                    Logger.debug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + remaining);
                } catch (Exception e) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                }
            }
        }
    }
}
