/*
 * Converts between bytes and lower-case hex text, two digits per byte.
 */
package com.telranex.android.common.utils;

import java.nio.charset.StandardCharsets;

/**
 * Hex text for bytes and back.
 */
public class HexUtils {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf after the shift keeps negative bytes correct: -1 gives "ff" and 10
            // gives "0a".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // An odd trailing digit is dropped by length / 2. Upper and lower case both parse, and
            // "ff" gives 255, which the cast turns into -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The UTF-8 text whose bytes the hex stands for. */
    public static String hexToString(String hex) {
        return new String(hexToBytes(hex), StandardCharsets.UTF_8);
    }
}
