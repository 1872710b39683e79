/*
 * Loads one cached record by key from the event database, wrapped as a Callable so it can be
 * handed to an executor and read back through a Future. load queries with the key as the only
 * selection argument and reads the first matching row into a CacheRecord. It then recomputes the
 * checksum from the parsed extras. Any failure is logged and yields null, the same as finding no
 * row.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import mimo_1011.strings.codec.StringDecoder;

import org.json.JSONObject;

public class RecordLoader implements Callable {
    public final EventDatabase helper;
    public final String key;

    public RecordLoader(EventDatabase eventDatabase, String str) {
        this.helper = eventDatabase;
        this.key = str;
    }

    // Reads the first row stored under the key, or returns null when there is none or the query fails
    public CacheRecord load() throws Exception {
        String selection = StringDecoder.decode(new byte[]{}, "");
        Cursor cursor = null;
        try {
            // The writable database is fetched through the helper on every call, and the cursor
            // opened below is closed in finally whether the query succeeds or throws.
            SQLiteDatabase database = EventDatabase.getOpenHelper(this.helper).getWritableDatabase();
            String table = StringDecoder.decode(new byte[]{}, "");
            cursor = database.query(table, null, selection, new String[]{this.key}, null, null, null);
            int keyIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            int extrasIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            int typeIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            int timestampIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            // Only the first row is read; any further rows under the same key are ignored.
            if (cursor.moveToNext()) {
                CacheRecord record = new CacheRecord();
                record.key = cursor.getString(keyIndex);
                String extras = cursor.getString(extrasIndex);
                // A null or empty extras column leaves extras null, and computeChecksum is still
                // called with that null.
                if (!TextUtils.isEmpty(extras)) {
                    record.extras = new JSONObject(extras);
                }
                record.checksum = EventDatabase.computeChecksum(record.extras);
                record.type = cursor.getString(typeIndex);
                record.timestamp = cursor.getLong(timestampIndex);
                return record;
            }
        } catch (Exception e) {
            // This also catches the JSONException from malformed extras, so a bad row reads the
            // same as a missing one.
            Logger.log(StringDecoder.decode(new byte[]{}, ""), e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            }
        }
        return null;
    }

    @Override
    public Object call() throws Exception {
        // The query runs on whichever thread executes this Callable.
        return load();
    }
}
