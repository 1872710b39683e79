package mimo_1011.strings.codec;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the SDK's encoded string constants: the bytes, xor-ed with the key, read as UTF-8.
 * (The SDK ships this decoder as mimo_1011.s.s.s.d; all its callers name this one class.)
 */
public class StringDecoder {
    public static String decode(byte[] data, String key) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] plain = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            plain[i] = keyBytes.length == 0 ? data[i] : (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return new String(plain, StandardCharsets.UTF_8);
    }
}
