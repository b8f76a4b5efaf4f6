package com.telranex.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telranex.android.common.application.ApplicationData;

/**
 * The app's settings and flags, kept in one SharedPreferences file.
 */
public class PrefUtils {
    private static final String FILE_NAME = "xiuse_prefs";

    /** Push choices before the user makes any: all on. */
    public static final boolean DEFAULT_PUSH_ON = true;
    public static final boolean DEFAULT_PUSH_ACTIVITY_ON = true;
    public static final boolean DEFAULT_PUSH_BOOKSHELF_UPDATE_ON = true;
    public static final boolean DEFAULT_PUSH_BOOKSHELF_UPDATE_8_10_ON = true;
    public static final boolean DEFAULT_PUSH_BOOKSHELF_UPDATE_12_14_ON = true;
    public static final boolean DEFAULT_PUSH_BOOKSHELF_UPDATE_18_20_ON = true;
    public static final boolean DEFAULT_PUSH_CHECK_IN_ON = true;
    public static final boolean DEFAULT_PUSH_COIN_DUE_ON = true;

    private static SharedPreferences prefs() {
        return ApplicationData.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /** The string kept under the key, or "" when there is none. */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
