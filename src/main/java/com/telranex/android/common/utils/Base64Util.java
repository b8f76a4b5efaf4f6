/*
 * Encodes and decodes with the standard alphabet and padding; decode throws
 * IllegalArgumentException on malformed input.
 */
package com.telranex.android.common.utils;

import android.util.Base64;

/**
 * Base64 without line breaks, as the account files store their values.
 */
public class Base64Util {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
