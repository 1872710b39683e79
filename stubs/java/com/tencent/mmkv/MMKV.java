// Stand-in for MMKV (com.tencent.mmkv), served but bound to its native libmmkv.so: called members only.
// Each store (by id) is kept in memory and rewritten to a file under <files dir>/mmkv on each change;
// initialize() drops the loaded stores, so they are read back from their files.
package com.tencent.mmkv;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final String DEFAULT_ID = "mmkv.default";
    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        synchronized (instances) {
            rootDir = dir.getAbsolutePath();
            instances.clear();
        }
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        return mmkvWithID(mmapID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        synchronized (instances) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            MMKV kv = instances.get(mmapID);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, mmapID));
                instances.put(mmapID, kv);
            }
            return kv;
        }
    }

    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    // ---- encode ----

    public boolean encode(String key, boolean value) { return put(key, value); }
    public boolean encode(String key, int value) { return put(key, value); }
    public boolean encode(String key, long value) { return put(key, value); }
    public boolean encode(String key, float value) { return put(key, value); }
    public boolean encode(String key, double value) { return put(key, value); }
    public boolean encode(String key, String value) { return put(key, value); }
    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    // ---- decode ----

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int decodeInt(String key) { return decodeInt(key, 0); }
    public int decodeInt(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public float decodeFloat(String key, float defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).floatValue() : defaultValue;
    }

    public double decodeDouble(String key, double defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : defaultValue;
    }

    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public Set<String> decodeStringSet(String key) { return decodeStringSet(key, null); }
    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Object v = get(key);
        return v instanceof Set ? new HashSet<>((Set<String>) v) : defaultValue;
    }

    // ---- removal and housekeeping ----

    public void removeValueForKey(String key) {
        synchronized (values) {
            if (values.remove(key) != null) save();
        }
    }

    public void clearAll() {
        synchronized (values) {
            values.clear();
            save();
        }
    }

    /** Values are written on each change: nothing is left to trim. */
    public void trim() {
    }

    /** Drops the values held in memory; the next read loads them from the file. */
    public void clearMemoryCache() {
        synchronized (values) {
            values.clear();
            load();
        }
    }

    public void close() {
        synchronized (instances) {
            instances.values().remove(this);
        }
    }

    // ---- SharedPreferences-style getters ----

    public String getString(String key, String defValue) { return decodeString(key, defValue); }

    public int getInt(String key, int defValue) { return decodeInt(key, defValue); }

    public float getFloat(String key, float defValue) { return decodeFloat(key, defValue); }

    public boolean contains(String key) {
        synchronized (values) {
            return values.containsKey(key);
        }
    }

    // ---- storage ----

    private Object get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    private boolean put(String key, Object value) {
        synchronized (values) {
            if (value == null) values.remove(key);
            else values.put(key, value);
            return save();
        }
    }

    private static final byte BOOL = 'b', INT = 'i', LONG = 'l', FLOAT = 'f', DOUBLE = 'd', STRING = 's', SET = 'S';

    private boolean save() {
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                writeText(out, e.getKey());
                Object v = e.getValue();
                if (v instanceof Boolean) { out.writeByte(BOOL); out.writeBoolean((Boolean) v); }
                else if (v instanceof Integer) { out.writeByte(INT); out.writeInt((Integer) v); }
                else if (v instanceof Long) { out.writeByte(LONG); out.writeLong((Long) v); }
                else if (v instanceof Float) { out.writeByte(FLOAT); out.writeFloat((Float) v); }
                else if (v instanceof Double) { out.writeByte(DOUBLE); out.writeDouble((Double) v); }
                else if (v instanceof String) { out.writeByte(STRING); writeText(out, (String) v); }
                else {
                    Set<?> set = (Set<?>) v;
                    out.writeByte(SET);
                    out.writeInt(set.size());
                    for (Object s : set) writeText(out, (String) s);
                }
            }
        } catch (IOException e) {
            return false;
        }
        return tmp.renameTo(file);
    }

    private void load() {
        if (!file.isFile()) return;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String key = readText(in);
                byte type = in.readByte();
                Object v;
                switch (type) {
                    case BOOL: v = in.readBoolean(); break;
                    case INT: v = in.readInt(); break;
                    case LONG: v = in.readLong(); break;
                    case FLOAT: v = in.readFloat(); break;
                    case DOUBLE: v = in.readDouble(); break;
                    case STRING: v = readText(in); break;
                    case SET: {
                        int m = in.readInt();
                        Set<String> set = new HashSet<>();
                        for (int j = 0; j < m; j++) set.add(readText(in));
                        v = set;
                        break;
                    }
                    default: throw new IOException("bad type " + type + " in " + file);
                }
                values.put(key, v);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private static void writeText(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readText(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
