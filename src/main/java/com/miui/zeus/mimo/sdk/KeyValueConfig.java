/*
 * Parses configuration text with two regular expressions, one for an optional size and one for a
 * required value, each read from its first capture group. The constructor stores the size clamped
 * at 0 and a flag saying whether it was found, and it fails when no value matches. readFrom
 * gathers lines from a stream and passes the joined text to the constructor.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import mimo_1011.strings.codec.StringDecoder;

/**
 * 配置解析：从文本中提取大小与值
 */
public class KeyValueConfig {
    private static final Pattern sizePattern = Pattern.compile(StringDecoder.decode(new byte[]{}, ""));
    private static final Pattern valuePattern = Pattern.compile(StringDecoder.decode(new byte[]{}, ""));

    /**
     * 大小，未找到时为0
     */
    public final long size;

    /**
     * 是否有大小限制
     */
    public final boolean hasSize;

    /**
     * 值
     */
    public final String value;

    /**
     * 从字符串构造
     *
     * @param config 配置文本
     */
    public KeyValueConfig(String config) {
        CheckUtils.checkNotNull(config);

        // parseSize returns -1 when the size is absent, giving size 0 and hasSize false. A found
        // size of 0 gives size 0 with hasSize true.
        long s = parseSize(config);
        size = Math.max(0, s);
        hasSize = s >= 0;

        value = parseValue(config);
    }

    private long parseSize(String s) {
        Matcher m = sizePattern.matcher(s);
        if (m.find()) {
            // Throws NumberFormatException if the captured group is not a valid long.
            return Long.parseLong(m.group(1));
        }
        return -1;
    }

    private String parseValue(String s) {
        Matcher m = valuePattern.matcher(s);
        if (m.find()) {
            return m.group(1);
        }
        // A missing value is an error here, unlike a missing size, which only clears hasSize.
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + s + StringDecoder.decode(new byte[]{}, ""));
    }

    public static KeyValueConfig readFrom(InputStream in) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, StringDecoder.decode(new byte[]{}, "")));
        StringBuilder sb = new StringBuilder();
        String line;
        while (true) {
            // Reading stops at the first empty line as well as at end of stream, because readLine
            // returns null there and TextUtils.isEmpty treats null as empty. Each kept line is
            // re-terminated with a newline.
            line = bufferedReader.readLine();
            if (!TextUtils.isEmpty(line)) {
                sb.append(line);
                sb.append('\n');
            } else {
                break;
            }
        }
        return new KeyValueConfig(sb.toString());
    }
}
