package com.pritelor.hexun.utils.encype;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（分段），结果Base64
 */
public class RSA {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCURN6jGDk0w9c7140cHfNWqUqWPP2kcHa1OLQIqgnzf5mGa6O6yGtM4RRFxxecCyP416EX3HvilFZOEePPfhLlsAbZFCo5Qw7mhlk+No3BlhSNQHrQzlDutqSpHGX+Q74SuEVBErREbUtl9zyhK6sNkeH1ZcfA3a3oD/WR5MtvywIDAQAB";
    private static final int MAX_ENCRYPT_BLOCK = 117;

    public static String base64EncryptedAdd(String content) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = content.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += MAX_ENCRYPT_BLOCK) {
                out.write(cipher.doFinal(data, offset, Math.min(MAX_ENCRYPT_BLOCK, data.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
