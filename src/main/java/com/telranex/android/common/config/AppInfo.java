/*
 * Wraps the private app_info preferences. Each call fetches the file anew through the application
 * context, reads fall back to an empty string, and writes are applied in the background.
 */
package com.telranex.android.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.telranex.android.common.application.ApplicationData;

/**
 * Key-value store for facts about the installed app (version name and code).
 */
public class AppInfo {
    private static final String FILE_NAME = "app_info";

    private static SharedPreferences prefs() {
        // ApplicationData.context must already be set when any method here is called.
        return ApplicationData.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply returns at once and writes to disk later, while the new value can already be read
        // back.
        prefs().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
