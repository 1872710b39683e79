/*
 * Static string and byte helpers: argument checks, URL encoding and decoding, MIME lookup from a
 * URL's extension, a short array preview, quiet closing and hex-encoded hashing. Charset,
 * algorithm and format names come from decoded strings. A charset or algorithm that is not
 * available is rethrown as an unchecked exception.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class StringUtils2 {
    public static final int MAX_BUFFER_SIZE = 8192;

    public static final String TEXT = mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");

    /**
     * Checks that data is non-null, offset is at least 0, and count is between 0 and data.length.
     */
    public static void checkBounds(byte[] data, long offset, int count) {
        CheckUtils.checkNotNull(data, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        CheckUtils.checkArgument(offset >= 0, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        CheckUtils.checkArgument(count >= 0 && count <= data.length, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * An unsupported charset name turns the checked exception into a RuntimeException.
     */
    public static String urlDecode(final String value) {
        try {
            return URLDecoder.decode(value, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    public static String urlEncode(final String value) {
        try {
            return URLEncoder.encode(value, mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    /**
     * 根据URL中的文件后缀名获取MIME类型
     */
    public static String getMimeType(String url) {
        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        final String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        // Returns null when the URL has no extension. An unknown extension also yields null from
        // getMimeTypeFromExtension.
        return TextUtils.isEmpty(extension) ? null : mime.getMimeTypeFromExtension(extension);
    }

    public static final int MAX_HEX_BYTES = 16;

    /**
     * Clamps the preview to the range 0 to 16 bytes. For example, previewDataSize 40 gives size
     * 16, so the result is the first 16 bytes with the closing bracket replaced by a decoded
     * suffix. A value of -3 gives "[]". If data is shorter than size, copyOfRange pads with zeros.
     */
    public static String toPreviewString(byte[] data, int previewDataSize) {
        String result;
        int size = Math.min(MAX_HEX_BYTES, Math.max(previewDataSize, 0));
        result = Arrays.toString(Arrays.copyOfRange(data, 0, size));
        if (size < previewDataSize) {
            result = result.substring(0, result.length() - 1) + mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "");
        }
        return result;
    }

    /**
     * Appends each byte through one decoded format string, in order.
     */
    private static String toHexString(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (byte b : data) {
            buf.append(String.format(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), b));
        }
        return buf.toString();
    }

    /**
     * A null argument is skipped, and any exception thrown by close is swallowed.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignrored) {
                // Do nothing.
            }
        }
    }

    public static String hashString(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
            // getBytes uses the platform default charset, so the same text can hash differently
            // under another default.
            return toHexString(md.digest(string.getBytes()));
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
