/*
 * SQLite-backed EntryStore for CacheEntry rows, each holding a key, a long value and a string data
 * field. find queries by key and maps the first matching row back to a CacheEntry. save calls find
 * first, then either updates the matching row or inserts a new one, so it never adds a second row
 * for a key that find can see. The schema is created in onCreate at version 1, and release closes
 * the helper.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mimo_1011.strings.codec.StringDecoder;

public class EntryDatabase extends SQLiteOpenHelper implements EntryStore {
    private static final String TABLE_NAME = StringDecoder.decode(new byte[]{}, "");
    private static final String ROW_ID_COLUMN = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_COLUMN = StringDecoder.decode(new byte[]{}, "");
    private static final String VALUE_COLUMN = StringDecoder.decode(new byte[]{}, "");
    private static final String DATA_COLUMN = StringDecoder.decode(new byte[]{}, "");
    private static final String CREATE_TABLE_SQL = StringDecoder.decode(new byte[]{}, "");
    /**
     * The projection used by find. readEntry reads the key, value and data columns from it by
     * name.
     */
    private static final String[] COLUMNS = {StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};

    public EntryDatabase(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, ""), null, 1);
        CheckUtils.checkNotNull(context);
    }

    private CacheEntry readEntry(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
        // cursor's projection.
        return new CacheEntry(cursor.getString(cursor.getColumnIndexOrThrow(KEY_COLUMN)), cursor.getLong(cursor.getColumnIndexOrThrow(VALUE_COLUMN)), cursor.getString(cursor.getColumnIndexOrThrow(DATA_COLUMN)));
    }

    private ContentValues toContentValues(CacheEntry cacheEntry) {
        // No row id is put, so inserts leave it to the database.
        ContentValues contentValues = new ContentValues();
        String key = cacheEntry.key;
        contentValues.put(KEY_COLUMN, key);
        Long value = cacheEntry.value;
        contentValues.put(VALUE_COLUMN, value);
        String data = cacheEntry.data;
        contentValues.put(DATA_COLUMN, data);
        return contentValues;
    }

    @Override // com.miui.zeus.mimo.sdk.EntryStore
    public CacheEntry find(String key) {
        CacheEntry cacheEntry = null;
        CheckUtils.checkNotNull(key);
        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            String table = TABLE_NAME;
            String[] columns = COLUMNS;
            String selection = StringDecoder.decode(new byte[]{}, "");
            String[] selectionArgs = {key};
            cursor = readableDatabase.query(table, columns, selection, selectionArgs, null, null, null);
            // With no matching row, the cursor is empty and find returns null.
            if (cursor != null && cursor.moveToFirst()) {
                cacheEntry = readEntry(cursor);
            }
            return cacheEntry;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        CheckUtils.checkNotNull(database);
        database.execSQL(CREATE_TABLE_SQL);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change throws here, so raising the version passed to the constructor makes
        // opening an existing database fail.
        throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override // com.miui.zeus.mimo.sdk.EntryStore
    public void save(String key, CacheEntry cacheEntry) {
        CheckUtils.checkNotNull(key, cacheEntry);
        boolean exists = find(key) != null;
        ContentValues contentValues = toContentValues(cacheEntry);
        if (exists) {
            // The row is matched by the key argument, but the columns are written from cacheEntry,
            // so a different cacheEntry.key rewrites that row's key.
            getWritableDatabase().update(TABLE_NAME, contentValues, StringDecoder.decode(new byte[]{}, ""), new String[]{key});
        } else {
            getWritableDatabase().insert(TABLE_NAME, null, contentValues);
        }
    }

    @Override // com.miui.zeus.mimo.sdk.EntryStore
    public void release() {
        // Closes any open database; a later find or save reopens it through the helper.
        close();
    }
}
