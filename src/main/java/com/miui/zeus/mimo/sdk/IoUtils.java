/*
 * Stream helpers that log failures instead of throwing: readBytes drains a stream into a byte
 * array, and closeQuietly closes a resource.
 */
package com.miui.zeus.mimo.sdk;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {
    private static final String logTag = mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");

    private IoUtils() {}

    /**
     * Reads in 8 KB chunks until read returns no bytes, and returns null if reading fails. The
     * input stream is closed in both cases, so callers must not use it afterwards.
     */
    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte[] chunk = new byte[8192];
        int length;
        try {
            while ((length = inputStream.read(chunk, 0, chunk.length)) > 0) {
                outputStream.write(chunk, 0, length);
            }
            return outputStream.toByteArray();
        } catch (Exception e) {
            Logger.error(logTag, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
            return null;
        } finally {
            closeQuietly((Closeable) inputStream);
            closeQuietly(outputStream);
        }
    }

    public static void closeQuietly(Closeable source) {
        if (source != null) {
            try {
                source.close();
            } catch (Exception e) {
                Logger.error(logTag, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
    }
}
