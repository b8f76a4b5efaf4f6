/*
 * Wraps one private SharedPreferences file with typed getters and setters, a type-switching
 * putValue and get, a one-time move of the old default preferences, and the page reader's settings
 * stored as a single Gson JSON string. Every write uses apply, which updates the in-memory values
 * at once and writes to disk in the background, so a read right after a write sees the new value.
 * Per-account flags take their key from buildKey.
 */
package com.telranex.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.model.UserInfo;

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

    /**
     * Looked up on every call; Android keeps one instance per file name, so this is a cached
     * lookup, not a file read.
     */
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

    /** Keeps a Boolean, Integer, Long, Float or (as text) any other value under the key. */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Chosen by runtime type. Anything else, including a null value or a string set, is stored
        // as its String.valueOf text; for example, null becomes "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** The value kept under the key, of whatever type, or defValue. */
    public static Object get(String key, Object defValue) {
        // A missing key gives defValue, and a found value keeps whichever type it was stored with.
        Object value = prefs().getAll().get(key);
        return value != null ? value : defValue;
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** Moves the settings that older versions kept in the default preferences file into this one. */
    public static void upgradePreferences() {
        SharedPreferences old = android.preference.PreferenceManager.getDefaultSharedPreferences(ApplicationData.context);
        for (java.util.Map.Entry<String, ?> entry : old.getAll().entrySet()) {
            // Keys already in this file win over the old file, so values written here are never
            // overwritten by the move.
            if (!prefs().contains(entry.getKey())) {
                putValue(entry.getKey(), entry.getValue());
            }
        }
        // Clearing the old file leaves later runs nothing to move.
        old.edit().clear().apply();
    }

    /** The int kept under the key, or 0. */
    public static int getInt(String key) {
        // A key stored as another type, such as a Long, makes getInt throw ClassCastException.
        return prefs().getInt(key, 0);
    }

    /** The key of a flag of the account logged in now (its user name before the key). */
    public static String buildKey(String key) {
        UserInfo user = ApplicationData.instance.getUserInfo();
        // No separator is added: user "u1" with key "checkin" gives "u1checkin". With no user, the
        // bare key is used, so it is shared by all logged-out use.
        return (user != null ? user.getUsername() : "") + key;
    }

    /** Whether the app shows its night theme. */
    public static boolean isNightMode() {
        return getBoolean("isNightMode", false);
    }

    public static void setNightMode(boolean night) {
        putBoolean("isNightMode", night);
    }

    /** Until the user chooses, the reader's more menu offers the bookmark item. */
    public static final Boolean DEFAULT_BOOKMARK_OFF = false;

    /** "true" or "false" as a boolean; any other text gives the default. */
    public static boolean parseBoolean(String value, boolean defValue) {
        // The check is case-sensitive: "true" gives true and "false" gives false, while anything
        // else, including "TRUE" or null, gives defValue.
        return "true".equals(value) || (!"false".equals(value) && defValue);
    }

    /** Whether the reader buys the book's next paid chapter by itself. */
    public static boolean isAutoBuy(String bookId) {
        // Keyed by book id alone, not through buildKey, so the choice is shared by every account
        // on the device.
        return getBoolean("autoBuy" + bookId, false);
    }

    public static void setAutoBuy(String bookId, boolean autoBuy) {
        putBoolean("autoBuy" + bookId, autoBuy);
    }

    /** The page reader's settings; the defaults until they are first saved. */
    public static BookSettingInfo getReadSettings() {
        // With nothing saved, "{}" gives a BookSettingInfo in which Gson has set no field. Stored
        // text that isn't valid JSON makes fromJson throw.
        return new Gson().fromJson(getString("readSettings", "{}"), BookSettingInfo.class);
    }

    public static void saveReadSettings(BookSettingInfo settings) {
        putString("readSettings", new Gson().toJson(settings));
    }

    /** The screen brightness the reader set by hand. */
    public static void saveBrightness(int level) {
        // Stored as a plain int outside the JSON settings, so getInt("readBrightness") gives 0
        // until a level is saved.
        prefs().edit().putInt("readBrightness", level).apply();
    }

    /** Whether the reader's brightness follows the system's. */
    public static void saveFollowSystem(boolean follow) {
        putBoolean("readFollowSystem", follow);
    }

    /** Until the user chooses, the reader's night mode leaves the rest of the app as it is. */
    public static final Boolean DEFAULT_OPEN_BOOK_NIGHT = false;
    public static final Boolean DEFAULT_OPEN_APP_NIGHT = false;

    /** Keeps the reader's type size (13 to 32) in its saved settings. */
    public static void saveFontSize(int fontSize) {
        // Reads the whole settings object, changes one field and writes it all back, so the other
        // fields keep their saved values; the three savers below work the same way.
        BookSettingInfo settings = getReadSettings();
        settings.setFontSize(fontSize);
        saveReadSettings(settings);
    }

    /** Keeps the reader's line spacing (0 to 3) in its saved settings. */
    public static void saveLineSpace(int lineSpace) {
        BookSettingInfo settings = getReadSettings();
        settings.setLineSpace(lineSpace);
        saveReadSettings(settings);
    }

    /** Keeps the reader's colour theme (a row of ThemeColors) in its saved settings. */
    public static void saveTheme(int theme) {
        BookSettingInfo settings = getReadSettings();
        settings.setTheme(theme);
        saveReadSettings(settings);
    }

    /** Keeps whether the reader shows night colours in its saved settings. */
    public static void saveNightMode(boolean nightMode) {
        BookSettingInfo settings = getReadSettings();
        settings.setNightMode(nightMode);
        saveReadSettings(settings);
    }
}
