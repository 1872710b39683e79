/*
 * Writes SDK messages to Android logcat, with level filtering, length splitting and IP masking.
 * Two gates decide output. The static logLevel is set by setVerboseLogging and checked by the
 * level methods that take a String. getLogLevel is derived from MimoSdkInitHolder.isDebugOn and
 * checked by the varargs debug, whose output then also passes the String debug's gate. Messages
 * without a throwable are cut into pieces of at most 3000 characters; messages with one are sent
 * whole, with the stack trace appended after IP addresses are replaced. init and setup store a tag
 * prefix and a process suffix, which buildTag combines with the current thread name.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class Logger {
    private static final String IP_MASK_REPLACEMENT = StringDecoder.decode(new byte[]{}, "");
    private static final String LOG_PREFIX = StringDecoder.decode(new byte[]{}, "");
    /**
     * The default of 1 lets only error and warn through. setVerboseLogging(true) raises it to
     * 1000, which exceeds every level constant, so all levels log.
     */
    private static int logLevel = 1;
    /**
     * Levels rise from 0 for error to 4 for verbose. A method logs when logLevel is at least its
     * level, so error passes at any non-negative logLevel.
     */
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_WARN = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_VERBOSE = 4;
    private static final int MAX_CHUNK_LENGTH = 3000;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Label used for the main thread in the tag.
     */
    private static final String mainThreadTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Id of the main thread.
     */
    private static long mainThreadId = Looper.getMainLooper().getThread().getId();

    /**
     * Optional prefix added to each log tag.
     */
    private static String tagPrefix = StringDecoder.decode(new byte[]{}, "");

    /**
     * Package name suffix used in the tag.
     */
    private static String processName;

    public static void setVerboseLogging(boolean isVerbose) {
        if (isVerbose) {
            logLevel = 1000;
        } else {
            logLevel = 1;
        }
    }

    /**
     * The throwable overloads send the text and the stack trace in one Log call, without chunking.
     */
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
        // Null and empty text produce no output.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The inclusive bound gives length/3000 + 1 passes. For 6500 characters that yields
        // 0–3000, 3000–6000 and 6000–6500. For exactly 6000 characters the third pass has start
        // equal to end, and start < end skips it.
        for (int chunkIndex = 0; chunkIndex <= text.length() / MAX_CHUNK_LENGTH; chunkIndex++) {
            int start = MAX_CHUNK_LENGTH * chunkIndex;
            int end = Math.min(text.length(), (chunkIndex + 1) * MAX_CHUNK_LENGTH);
            if (start < end) {
                String chunk = text.substring(start, end);
                // A level outside 0 to 4 emits nothing for any chunk.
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

    /**
     * Prepends a fixed decoded string to the tag. The level methods use this rather than buildTag,
     * so their tags carry no thread or process name.
     */
    public static String makeTag(String tag) {
        return StringDecoder.decode(new byte[]{}, "") + tag;
    }

    // IP addresses in the stack trace are masked
    private static String appendStackTrace(String text, Throwable throwable) {
        // Log.getStackTraceString gives an empty string for a null throwable, so the result is
        // then the text plus a newline. Every match of Patterns.IP_ADDRESS is replaced by the
        // decoded mask.
        return text + "\n" + Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(throwable)).replaceAll(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Returns null for empty text or an empty separator, and the text unchanged when the separator
     * is absent. Otherwise it returns everything after the last occurrence: "a.b.c" with "." gives
     * "c".
     */
    private static String stripPackagePrefix(String text, String separator) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(separator)) {
            return null;
        }
        if (!text.contains(separator)) {
            return text;
        }
        return text.substring(text.lastIndexOf(separator) + 1);
    }

    /**
     * Resolve the current log output level.
     * @return Active level number.
     */
    private static int getLogLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2516, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns 1000 when MimoSdkInitHolder reports debug on, else 1. DebugController's receiver
        // changes that setting at runtime.
        return MimoSdkInitHolder.isDebugOn() ? 1000 : 1;
    }

    /**
     * Initialize the logger for the currently running context.
     * @param ctx Current context.
     * @param tagPrefix Prefix used for debug, verbose, info, warn, and error output.
     */
    public static void setup(Context ctx, String tagPrefix) {
        if (PatchProxy.proxy(new Object[]{ctx, tagPrefix}, null, changeQuickRedirect, true, 2517, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        init(ctx, tagPrefix, true);
    }

    /**
     * Initialize the logger for the currently running context.
     * @param ctx Current context.
     * @param tagPrefix Prefix used for debug, verbose, info, warn, and error output.
     * @param showProcess Whether to show the process name.
     */
    public static void init(Context ctx, String tagPrefix, boolean showProcess) {
        if (PatchProxy.proxy(new Object[]{ctx, tagPrefix, new Byte(showProcess ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2518, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without a context, or with showProcess false, processName keeps any earlier value.
        // tagPrefix is overwritten on every call, and a null prefix makes buildTag append the text
        // "null".
        if (ctx != null && showProcess) {
            processName = extractSuffix(ctx.getPackageName(), StringDecoder.decode(new byte[]{}, ""));
        }
        Logger.tagPrefix = tagPrefix;
    }

    /**
     * Output a debug message.
     * @param tag Log tag.
     * @param msgArgs Arguments for the log message.
     */
    public static void debug(String tag, Object... msgArgs) {
        if (PatchProxy.proxy(new Object[]{tag, msgArgs}, null, changeQuickRedirect, true, 2519, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Output needs getLogLevel of at least 3 here and logLevel of at least 3 in the String
        // debug it calls. So debug mode and verbose logging must both be on.
        if (getLogLevel() < 3 || msgArgs == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Null elements are skipped and the rest are joined with no separator: ("a", null, 5)
        // gives "a5".
        for (Object obj : msgArgs) {
            if (obj != null) {
                sb.append(obj.toString());
            }
        }
        // A String argument resolves to the debug(String, String) overload, not back to this
        // varargs method, so this does not recurse.
        debug(tag, sb.toString());
    }

    /**
     * Split and print a log message based on the maximum allowed logcat entry length.
     * @param tag Log tag.
     * @param msg Log message.
     * @param level Log level.
     */
    private static void logChunked(String tag, String msg, int level) {
        if (PatchProxy.proxy(new Object[]{tag, msg, new Integer(level)}, null, changeQuickRedirect, true, 2530, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Splits the same way as writeChunks, with levels given as the numbers 0 for error through
        // 4 for verbose.
        for (int i = 0; i <= msg.length() / MAX_CHUNK_LENGTH; i++) {
            int start = i * MAX_CHUNK_LENGTH;
            int end = Math.min(msg.length(), (i + 1) * MAX_CHUNK_LENGTH);
            if (start < end) {
                String segment = msg.substring(start, end);
                if (level == 0) {
                    Log.e(tag, segment);
                } else if (level == 1) {
                    Log.w(tag, segment);
                } else if (level == 2) {
                    Log.i(tag, segment);
                } else if (level == 3) {
                    Log.d(tag, segment);
                } else if (level == 4) {
                    Log.v(tag, segment);
                }
            }
        }
    }

    /**
     * Returns the part of the name after the last occurrence of the token, or the whole name if it has none.
     */
    private static String extractSuffix(String name, String token) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, token}, null, changeQuickRedirect, true, 2531, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // For the name "com.example.app" and the token ".", this yields "app". An empty name or
        // token yields null, so buildTag then leaves out the process segment.
        return (TextUtils.isEmpty(name) || TextUtils.isEmpty(token)) ? null : name.contains(token) ? name.substring(name.lastIndexOf(token) + 1) : name;
    }

    /**
     * Build the log tag.
     *
     * @param tag Log tag.
     * @return Final displayed log tag.
     */
    public static String buildTag(String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 2532, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        long id = Thread.currentThread().getId();
        // The main thread shows the fixed main label. Other threads show their name, or their
        // numeric id when the name is empty.
        String currentThreadName = mainThreadId == id ? mainThreadTag : TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(id) : Thread.currentThread().getName();
        StringBuilder currentLogTag = new StringBuilder();
        currentLogTag.append(tagPrefix);
        currentLogTag.append(StringDecoder.decode(new byte[]{}, ""));
        currentLogTag.append(tag);
        currentLogTag.append(StringDecoder.decode(new byte[]{}, ""));
        // The process segment and its separator are added only when init set a non-empty process
        // name.
        if (!TextUtils.isEmpty(processName)) {
            currentLogTag.append(processName);
            currentLogTag.append(StringDecoder.decode(new byte[]{}, ""));
        }
        currentLogTag.append(StringDecoder.decode(new byte[]{}, ""));
        currentLogTag.append(currentThreadName);
        currentLogTag.append(StringDecoder.decode(new byte[]{}, ""));
        return currentLogTag.toString();
    }

    /**
     * Returns the stack trace with IP addresses replaced.
     */
    public static String getMaskedStackTrace(Throwable tr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tr}, null, changeQuickRedirect, true, 2534, new Class[]{Throwable.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Masks addresses the same way as appendStackTrace, without the leading text.
        return Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(tr)).replaceAll(StringDecoder.decode(new byte[]{}, ""));
    }
}
