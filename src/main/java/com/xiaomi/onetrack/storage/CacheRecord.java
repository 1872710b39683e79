/*
 * Plain holder for one stored row: key, type, timestamp, JSON extras and a checksum that
 * RecordLoader computes from the parsed extras rather than reading from the row.
 */
package com.xiaomi.onetrack.storage;

import mimo_1011.strings.codec.StringDecoder;

import org.json.JSONObject;

public class CacheRecord {
    public String key;
    public long checksum;
    public long timestamp;
    public String type;
    public JSONObject extras;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, "") + this.key + StringDecoder.decode(new byte[]{}, "") + this.checksum + StringDecoder.decode(new byte[]{}, "") + this.timestamp + StringDecoder.decode(new byte[]{}, "") + this.type + StringDecoder.decode(new byte[]{}, "") + this.extras;
    }
}
