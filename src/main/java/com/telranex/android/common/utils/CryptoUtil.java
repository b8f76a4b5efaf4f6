/*
 * Turns text into DES cipher bytes and back. Both methods use the key text's UTF-8 bytes as the
 * raw key, so its length in bytes is what counts, not its length in characters.
 */
package com.telranex.android.common.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the password kept in the account files (DES with an 8-byte key).
 */
public class CryptoUtil {
    /**
     * ECB with PKCS5 padding fills out whole 8-byte blocks: a 5-byte password gives 8 cipher
     * bytes, and an 8-byte one gives 16.
     */
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    public static byte[] encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        // Returns raw bytes with no Base64 encoding, while decrypt expects Base64 text, so a
        // caller has to encode between the two.
        return cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Decrypts a Base64 text that encrypt made with AppConstants.PASSWORD_KEY.
     */
    public static String decrypt(String base64Cipher) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AppConstants.PASSWORD_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
        return new String(cipher.doFinal(Base64Util.decode(base64Cipher)), StandardCharsets.UTF_8);
    }
}
