/*
 * Hashes strings, byte arrays and files with java.security.MessageDigest and turns the digest into
 * text. Some methods format the digest as an unsigned BigInteger. Others build the text from
 * HEX_DIGITS, taking two entries per byte through toHex and byteToHex. base64Digest encodes the
 * digest as Base64 instead. Failures end as an empty string or null, not as exceptions, and the
 * file methods close their streams quietly in a finally block. murmurHash3 computes a 32-bit
 * MurmurHash3 of a byte range and is the only method here with no PatchProxy check.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mimo_1011.strings.codec.StringDecoder;

public final class HashUtils {

    /**
     * Passed to every PatchProxy.proxy call here except in murmurHash3; when the result reports
     * isSupported, the method returns that result in place of its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag that Logger.error uses for each failure logged in this class.
     */
    private static final String TAG = StringDecoder.decode(new byte[] {}, "");

    private HashUtils() {
    }

    public static final int HASH_BASE = 131;

    /**
     * Sixteen entries, indexed 0 to 15 by byteToHex; each byte becomes its high-nibble entry
     * followed by its low-nibble entry.
     */
    private static final String[] HEX_DIGITS = {
            StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""),
            StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "")
    };

    public static String digestHex(String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, null,
                changeQuickRedirect, true, 2501, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null string is hashed as empty, and the bytes come from the platform default charset,
        // so the same text can hash differently where that charset differs.
        return digestHex((value == null ? "" : value).getBytes());
    }

    public static String digestHex(byte[] data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null,
                changeQuickRedirect, true, 2500, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, ""));
            digest.update(data);
            // Signum 1 makes the digest bytes read as a non-negative magnitude, so a leading byte
            // of 0x80 or more never gives a minus sign in the formatted text.
            BigInteger inte = new BigInteger(1, digest.digest());
            return String.format(StringDecoder.decode(new byte[] {}, ""), inte).toLowerCase();
        } catch (Exception e) {
            // Any failure, including an unknown algorithm name or a null byte array, gives an
            // empty string, not null.
            return "";
        }
    }

    public static String fileDigest3(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null,
                changeQuickRedirect, true, 2502, new Class[]{File.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A file that FileUtils.isFileAvailable rejects returns null before any stream is opened.
        if (!FileUtils.isFileAvailable(file)) {
            return null;
        }
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Reads in 4096-byte chunks; read returns -1 at end of file, which ends the loop.
            byte[] buffer = new byte[1024 * 4];
            int length;
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, ""));
            while ((length = fis.read(buffer)) >= 0) {
                messageDigest.update(buffer, 0, length);
            }
            BigInteger inte = new BigInteger(1, messageDigest.digest());
            // Unlike digestHex, the formatted text is not lowercased.
            return String.format(StringDecoder.decode(new byte[] {}, ""), inte).toString();
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[] {}, ""), e);
        } finally {
            IoUtils.closeQuietly((Closeable) fis);
        }
        // Reached only after an exception, which has been logged and the stream closed.
        return null;
    }

    public static final String hashToHex(String input) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, null,
                changeQuickRedirect, true, 2504, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null or empty input returns null here, while digestHex treats null as an empty string.
        if (TextUtils.isEmpty(input))
            return null;
        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An unknown algorithm name prints the stack trace and returns null, with nothing
            // logged through Logger.
            return null;
        }
        digester.update(input.getBytes());
        byte[] hash = digester.digest();
        return toHex(hash);
    }

    public static final String fileDigest2(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null,
                changeQuickRedirect, true, 2503, new Class[]{File.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Uses a different fixed algorithm name from fileDigest(File), so the two public methods
        // can give different digests of the same file.
        return fileDigest(file, StringDecoder.decode(new byte[] {}, ""));
    }

    public static final String fileDigest(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null,
                changeQuickRedirect, true, 2505, new Class[]{File.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return fileDigest(file, StringDecoder.decode(new byte[] {}, ""));
    }

    private static final String fileDigest(File file, String algorithmName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file, algorithmName}, null,
                changeQuickRedirect, true, 2506, new Class[]{File.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        InputStream fis;
        // Reads in 1 KiB chunks; a missing file, an unknown algorithm or an I/O error each logs
        // and returns null.
        byte[] buffer = new byte[1024];
        int numRead;
        MessageDigest messageDigest;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Logger.error(TAG, StringDecoder.decode(new byte[] {}, ""), e);
            return null;
        }
        try {
            messageDigest = MessageDigest.getInstance(algorithmName);
            while ((numRead = fis.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, numRead);
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, StringDecoder.decode(new byte[] {}, ""), e);
            return null;
        } catch (IOException e1) {
            Logger.error(TAG, StringDecoder.decode(new byte[] {}, ""), e1);
            return null;
        } finally {
            IoUtils.closeQuietly((Closeable) fis);
        }
        // Runs after the finally block has closed the stream, so the digest is built only from
        // data that was read in full.
        return toHex(messageDigest.digest());
    }

    public static String base64Digest(String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, null,
                changeQuickRedirect, true, 2509, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            // A null value makes getBytes throw, and that is caught below, so the method returns
            // null and does not throw.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, ""));
            digest.update(value.getBytes(StringDecoder.decode(new byte[] {}, "")));
            // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_PADDING drops the trailing
            // '=' characters.
            return Base64.encodeToString(digest.digest(), Base64.NO_PADDING | Base64.URL_SAFE);
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode(new byte[] {}, ""), e);
            return null;
        }
    }

    private static String toHex(byte[] buffer) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{buffer}, null,
                changeQuickRedirect, true, 2507, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // An empty buffer gives an empty string; each byte adds exactly two HEX_DIGITS entries.
        StringBuffer hash = new StringBuffer();
        for (int i = 0; i < buffer.length; i++) {
            hash.append(byteToHex(buffer[i]));
        }
        return hash.toString();
    }

    private static String byteToHex(byte b) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(b)}, null,
                changeQuickRedirect, true, 2508, new Class[]{byte.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        int ret = b;
        // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255; for example b = -96
        // gives 160, so d1 = 10 and d2 = 0.
        if (ret < 0)
            ret = 256 + ret;
        int d1 = ret / 16;
        int d2 = ret % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * Hashes only the first length bytes of data, so length must not exceed data.length. Blocks of
     * four bytes are read little-endian and mixed in, then the 1 to 3 leftover bytes, then length,
     * and a final avalanche step runs. With length 0 and seed 0 nothing is mixed in and each final
     * step leaves 0, so the result is 0.
     */
    public static int murmurHash3(byte[] data, int length, int seed) {
        int multiplier1 = 0xcc9e2d51;
        int multiplier2 = 0x1b873593;
        int rotation1 = 15;
        int rotation2 = 13;
        int m = 5;
        int n = 0xe6546b64;
        int hash = seed;
        // Clearing the low two bits rounds length down to a multiple of 4; length 7 gives
        // roundedEnd 4, one full block and a three-byte tail.
        final int roundedEnd = length & 0xfffffffc;
        for (int i = 0; i < roundedEnd; i += 4) {
            // The top byte needs no 0xff mask, because shifting left by 24 discards the
            // sign-extended high bits.
            int k = (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8)
                    | ((data[i + 2] & 0xff) << 16) | (data[i + 3] << 24);
            k *= multiplier1;
            k = (k << rotation1) | (k >>> (32 - rotation1));
            k *= multiplier2;
            hash ^= k;
            hash = (hash << rotation2) | (hash >>> (32 - rotation2));
            hash = hash * m + n;
        }
        int tailBlock = 0;
        // The cases fall through on purpose: case 3 gathers byte +2, then byte +1 and byte +0 are
        // added, and only case 1 mixes the gathered tail into the hash.
        switch (length & 0x03) {
            case 3:
                tailBlock = (data[roundedEnd + 2] & 0xff) << 16;
            case 2:
                tailBlock |= (data[roundedEnd + 1] & 0xff) << 8;
            case 1:
                tailBlock |= (data[roundedEnd] & 0xff);
                tailBlock *= multiplier1;
                tailBlock = (tailBlock << rotation1) | (tailBlock >>> (32 - rotation1));
                tailBlock *= multiplier2;
                hash ^= tailBlock;
        }
        // Folding in the length makes inputs that differ only by trailing zero bytes hash
        // differently.
        hash ^= length;
        hash ^= (hash >>> 16);
        hash *= 0x85ebca6b;
        hash ^= (hash >>> 13);
        hash *= 0xc2b2ae35;
        hash ^= (hash >>> 16);
        // Clearing the sign bit keeps the result in 0..2147483647, so callers can use it as an
        // index or with modulo without getting a negative value.
        return hash & 0x7FFFFFFF;
    }

}
