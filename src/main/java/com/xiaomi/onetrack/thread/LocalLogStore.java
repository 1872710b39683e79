/*
 * Keeps a per-day local log of name/value pairs, each stored as one encrypted, encoded JSON line
 * in a file under the app's files directory, and lets a callback drain it. Entries arrive through
 * appendLog directly or through postEvent on the task executor; upload starts a LogUploadTask,
 * which reads today's entries, clears the files and drops the uploading flag. The available flag
 * says stored entries may exist, and uploading blocks a second concurrent upload. Writing,
 * reading, clearing and upload-starting are static synchronized, so they share the class monitor.
 */
package com.xiaomi.onetrack.thread;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.common.AppContext2;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.util.IOUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import mimo_1011.strings.codec.StringDecoder;

import org.json.JSONObject;

public class LocalLogStore {
    private static final String TAG;
    public static final long STATE_NONE = 0L;
    public static final long STATE_PENDING = 1L;
    public static final long STATE_SENT = 2L;
    public static final String KEY_NAME;
    public static final String KEY_VALUE;
    private static final String LOG_DIR_NAME;
    private static String FILE_NAME_FORMAT;
    private static SimpleDateFormat DATE_FORMAT;
    private static boolean enabled;
    /**
     * Starts true; set true after a successful write or a non-empty read, false when the log
     * directory is missing or empties out.
     */
    private static volatile boolean available;
    /**
     * Set by upload before starting a LogUploadTask and cleared by that task when it ends.
     */
    private static volatile boolean uploading;

    public LocalLogStore() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes on the caller's thread, blocking on the class monitor; postEvent is the asynchronous
     * route.
     */
    public static void appendLog(String name, String value) {
        writeLogLine(name, value);
    }

    private static synchronized void writeLogLine(String name, String value) {
        String date = DATE_FORMAT.format(new Date());
        // The file name depends only on the current date, so all lines written on one day land in
        // the same file.
        String fileName = String.format(FILE_NAME_FORMAT, date);
        File file = new File(getLogDir(), fileName);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;

        try {
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    (new File(file.getParentFile().getAbsolutePath())).mkdirs();
                    file.createNewFile();
                }
            }

            JSONObject entry = new JSONObject();
            entry.put(KEY_NAME, name);
            entry.put(KEY_VALUE, value);
            // The JSON text is encrypted, then encoded to text so it fits on a single line;
            // readTodayLogs reverses both steps line by line.
            byte[] encrypted = EventStore.encrypt(entry.toString());
            // Opened in append mode so earlier lines of the day are kept.
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Codec.encode(encrypted));
            bufferedWriter.newLine();
            available = true;
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, "") + e.toString());
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(bufferedWriter);
            IOUtils.closeQuietly(fileWriter);
        }

    }

    public static boolean setUploading(boolean value) {
        return uploading = value;
    }

    private static String getLogDir() {
        return AppContext2.getContext().getFilesDir().getAbsolutePath() + File.separator + LOG_DIR_NAME;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isFirstRun() {
        File marker = new File(AppContext2.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, ""));
        return !marker.exists();
    }

    /**
     * True only when no upload is in flight and entries may exist.
     */
    public static boolean canUpload() {
        return !uploading && available;
    }

    public static void postEvent(String name, String value) {
        TaskExecutor.execute(new LogWriteTask(name, value));
    }

    public static synchronized void upload(UploadCallback callback) {
        if (!canUpload()) {
            return;
        } else {
            // A null callback or an existing marker file makes this a no-op, leaving uploading
            // false.
            if (callback != null && isFirstRun()) {
                uploading = true;
                TaskExecutor.execute(new LogUploadTask(callback));
            }

        }
    }

    /**
     * Makes one of two marker files present and the other absent: true creates the first and
     * deletes the second, false does the reverse.
     */
    public static void toggleMarkerFiles(boolean value) {
        File first = new File(AppContext2.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, ""));
        File second = new File(AppContext2.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, ""));

        try {
            if (value) {
                first.createNewFile();
                if (second.exists()) {
                    second.delete();
                }
            } else {
                second.createNewFile();
                if (first.exists()) {
                    first.delete();
                }
            }
        } catch (IOException e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, "") + value + StringDecoder.decode(new byte[]{}, ""), e);
        }

    }

    public static synchronized void clearOldLogs(boolean includeToday) {
        try {
            File dir = new File(getLogDir());
            // No directory means nothing is stored, so later upload calls are refused.
            if (!dir.exists() || !dir.isDirectory()) {
                available = false;
                return;
            }

            String date = DATE_FORMAT.format(new Date());
            String todayName = String.format(FILE_NAME_FORMAT, date);
            File[] files = dir.listFiles();

            for(int index = 0; index < files.length; ++index) {
                // Subdirectories are skipped; with includeToday false, today's file is spared by a
                // case-insensitive name match.
                if (files[index].isFile() && (includeToday || !files[index].getName().equalsIgnoreCase(todayName))) {
                    files[index].delete();
                }
            }

            if (dir.listFiles().length == 0) {
                available = false;
            }
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, "") + e.toString());
            e.printStackTrace();
        }

    }

    public static synchronized List<JSONObject> readTodayLogs() {
        FileReader fileReader = null;
        String date = DATE_FORMAT.format(new Date());
        String fileName = String.format(FILE_NAME_FORMAT, date);
        File file = new File(getLogDir(), fileName);
        // Null, not an empty list, signals that no file exists for today.
        if (!file.exists()) {
            return null;
        } else {
            List<JSONObject> logs = new ArrayList<>();
            BufferedReader bufferedReader = null;

            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);

                String line;
                while((line = bufferedReader.readLine()) != null) {
                    String decrypted = EventStore.decrypt(Codec.decode(line));
                    logs.add(new JSONObject(decrypted));
                }
            } catch (Exception e) {
                Logger.error(TAG, StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(bufferedReader);
                IOUtils.closeQuietly(fileReader);
            }

            // Keep only the latest 200 entries
            List<JSONObject> result = logs.size() > 200 ? logs.subList(logs.size() - 200, logs.size()) : logs;
            if (result.size() > 0) {
                available = true;
            }
            // Over the cap this is a subList view of the last 200; e.g. 250 parsed entries yield
            // indexes 50 to 249.
            return result;
        }
    }

    static {
        // All names, the file-name pattern and the date pattern are fixed here at class load,
        // before any method can run.
        TAG = StringDecoder.decode(new byte[]{}, "");
        LOG_DIR_NAME = StringDecoder.decode(new byte[]{}, "");
        FILE_NAME_FORMAT = StringDecoder.decode(new byte[]{}, "");
        KEY_NAME = StringDecoder.decode(new byte[]{}, "");
        KEY_VALUE = StringDecoder.decode(new byte[]{}, "");
        DATE_FORMAT = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, ""));
        enabled = false;
        available = true;
        uploading = false;
    }
}
