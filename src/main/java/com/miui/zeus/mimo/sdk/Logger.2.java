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

/**
 * Logging facility for the SDK.
 */
public class Logger {
    /**
     * Maximum chunk length per logcat entry.
     */
    private static final int MAX_CHUNK_LENGTH = 3000;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Error level.
     */
    private static final int LEVEL_ERROR = 0;

    /**
     * Warning level.
     */
    private static final int LEVEL_WARN = 1;

    /**
     * Information level.
     */
    private static final int LEVEL_INFO = 2;

    /**
     * Debug level.
     */
    private static final int LEVEL_DEBUG = 3;

    /**
     * Verbose level.
     */
    private static final int LEVEL_VERBOSE = 4;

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

    /**
     * Resolve the current log output level.
     * @return Active level number.
     */
    private static int getLogLevel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2516, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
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
        if (getLogLevel() < 3 || msgArgs == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object obj : msgArgs) {
            if (obj != null) {
                sb.append(obj.toString());
            }
        }
        debug(tag, sb.toString());
    }

    /**
     * Output a debug message.
     * @param tag Log tag.
     * @param msg Log message.
     */
    public static void debug(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 2520, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getLogLevel() >= 3) {
            logChunked(buildTag(tag), msg, 3);
        }
    }

    /**
     * Output a debug message.
     * @param tag Log tag.
     * @param msg Log message.
     * @param tr Throwable.
     */
    public static void debug(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 2521, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getLogLevel() >= 3) {
            Log.d(buildTag(tag), appendStackTrace(msg, tr));
        }
    }

    /**
     * Output an error message.
     * @param tag Log tag.
     * @param msg Log message.
     */
    public static void error(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 2522, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getLogLevel() >= 0) {
            logChunked(buildTag(tag), msg, 0);
        }
    }

    /**
     * Output an error message.
     * @param tag Log tag.
     * @param msg Log message.
     * @param tx Throwable.
     */
    public static void error(String tag, String msg, Throwable tx) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tx}, null, changeQuickRedirect, true, 2523, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getLogLevel() >= 0) {
            Log.e(buildTag(tag), appendStackTrace(msg, tx));
        }
    }

    /**
     * Output a warning message.
     * @param tag Log tag.
     * @param msg Log message.
     */
    public static void warn(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 2524, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getLogLevel() >= 1) {
            logChunked(buildTag(tag), msg, 1);
        }
    }

    /**
     * Output a warning message.
     * @param tag Log tag.
     * @param msg Log message.
     * @param tx Throwable.
     */
    public static void warn(String tag, String msg, Throwable tx) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tx}, null, changeQuickRedirect, true, 2525, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getLogLevel() >= 1) {
            Log.w(buildTag(tag), appendStackTrace(msg, tx));
        }
    }

    /**
     * Output an info message.
     * @param tag Log tag.
     * @param msg Log message.
     */
    public static void info(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 2526, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getLogLevel() >= 2) {
            logChunked(buildTag(tag), msg, 2);
        }
    }

    /**
     * Output an info message.
     * @param tag Log tag.
     * @param msg Log message.
     * @param tx Throwable.
     */
    public static void info(String tag, String msg, Throwable tx) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tx}, null, changeQuickRedirect, true, 2527, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getLogLevel() >= 2) {
            Log.i(buildTag(tag), appendStackTrace(msg, tx));
        }
    }

    /**
     * Output a verbose message.
     * @param tag Log tag.
     * @param msg Log message.
     */
    public static void verbose(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 2528, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getLogLevel() >= 4) {
            logChunked(buildTag(tag), msg, 4);
        }
    }

    /**
     * Output a verbose message.
     * @param tag Log tag.
     * @param msg Log message.
     * @param tx Throwable.
     */
    public static void verbose(String tag, String msg, Throwable tx) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tx}, null, changeQuickRedirect, true, 2529, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getLogLevel() >= 4) {
            Log.v(buildTag(tag), appendStackTrace(msg, tx));
        }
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
        String currentThreadName = mainThreadId == id ? mainThreadTag : TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(id) : Thread.currentThread().getName();
        StringBuilder currentLogTag = new StringBuilder();
        currentLogTag.append(tagPrefix);
        currentLogTag.append(StringDecoder.decode(new byte[]{}, ""));
        currentLogTag.append(tag);
        currentLogTag.append(StringDecoder.decode(new byte[]{}, ""));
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
     * Appends the masked stack trace to the message.
     */
    private static String appendStackTrace(String msg, Throwable tx) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg, tx}, null, changeQuickRedirect, true, 2533, new Class[]{String.class, Throwable.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return msg + "\n" + getMaskedStackTrace(tx);
    }

    /**
     * Returns the stack trace with IP addresses replaced.
     */
    public static String getMaskedStackTrace(Throwable tr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tr}, null, changeQuickRedirect, true, 2534, new Class[]{Throwable.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(tr)).replaceAll(StringDecoder.decode(new byte[]{}, ""));
    }
}
