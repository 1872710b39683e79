package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import mimo_1011.text.codec.StringDecoder;

public class Logger {
    private static final String IP_MASK_REPLACEMENT = StringDecoder.decode(new byte[]{}, "");
    private static final String LOG_PREFIX = StringDecoder.decode(new byte[]{}, "");
    private static int logLevel = 1;
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_WARN = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_VERBOSE = 4;
    private static final int MAX_CHUNK_LENGTH = 3000;

    public static void setVerboseLogging(boolean isVerbose) {
        if (isVerbose) {
            logLevel = 1000;
        } else {
            logLevel = 1;
        }
    }

    public static void info(String tag, String text, Throwable throwable) {
        if (logLevel >= LEVEL_INFO) {
            Log.i(makeTag(tag), appendStackTrace(text, throwable));
        }
    }

    public static void info(String tag, String text) {
        if (logLevel >= LEVEL_INFO) {
            writeChunks(makeTag(tag), text, LEVEL_INFO);
        }
    }

    public static void warn(String tag, String text, Throwable throwable) {
        if (logLevel >= LEVEL_WARN) {
            Log.w(makeTag(tag), appendStackTrace(text, throwable));
        }
    }

    public static void warn(String tag, String text) {
        if (logLevel >= LEVEL_WARN) {
            writeChunks(makeTag(tag), text, LEVEL_WARN);
        }
    }

    public static void error(String tag, String text, Throwable throwable) {
        if (logLevel >= LEVEL_ERROR) {
            Log.e(makeTag(tag), appendStackTrace(text, throwable));
        }
    }

    public static void error(String tag, String text) {
        if (logLevel >= LEVEL_ERROR) {
            writeChunks(makeTag(tag), text, LEVEL_ERROR);
        }
    }

    public static void verbose(String tag, String text, Throwable throwable) {
        if (logLevel >= LEVEL_VERBOSE) {
            Log.v(makeTag(tag), appendStackTrace(text, throwable));
        }
    }

    public static void verbose(String tag, String text) {
        if (logLevel >= LEVEL_VERBOSE) {
            writeChunks(makeTag(tag), text, LEVEL_VERBOSE);
        }
    }

    public static void debug(String tag, String text, Throwable throwable) {
        if (logLevel >= LEVEL_DEBUG) {
            Log.d(makeTag(tag), appendStackTrace(text, throwable));
        }
    }

    public static void debug(String tag, String text) {
        if (logLevel >= LEVEL_DEBUG) {
            writeChunks(makeTag(tag), text, LEVEL_DEBUG);
        }
    }

    // Logs the text in pieces of at most MAX_CHUNK_LENGTH characters
    private static void writeChunks(String tag, String text, int level) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        for (int chunkIndex = 0; chunkIndex <= text.length() / MAX_CHUNK_LENGTH; chunkIndex++) {
            int start = MAX_CHUNK_LENGTH * chunkIndex;
            int end = Math.min(text.length(), (chunkIndex + 1) * MAX_CHUNK_LENGTH);
            if (start < end) {
                String chunk = text.substring(start, end);
                if (level == LEVEL_ERROR) {
                    Log.e(tag, chunk);
                } else if (level == LEVEL_WARN) {
                    Log.w(tag, chunk);
                } else if (level == LEVEL_INFO) {
                    Log.i(tag, chunk);
                } else if (level == LEVEL_DEBUG) {
                    Log.d(tag, chunk);
                } else if (level == LEVEL_VERBOSE) {
                    Log.v(tag, chunk);
                }
            }
        }
    }

    public static String makeTag(String tag) {
        return StringDecoder.decode(new byte[]{}, "") + tag;
    }

    // IP addresses in the stack trace are masked
    private static String appendStackTrace(String text, Throwable throwable) {
        return text + "\n" + Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(throwable)).replaceAll(StringDecoder.decode(new byte[]{}, ""));
    }

    private static String stripPackagePrefix(String text, String separator) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(separator)) {
            return null;
        }
        if (!text.contains(separator)) {
            return text;
        }
        return text.substring(text.lastIndexOf(separator) + 1);
    }
}
