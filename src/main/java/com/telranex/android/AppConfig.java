/*
 * Fixed build settings the rest of the app reads: the suffix is empty and every kill switch
 * returns false, so as built nothing is turned off.
 */
package com.telranex.android;

/**
 * Build-wide switches. The suffix is appended to the names of the account files; each kill
 * switch, when on, turns its part of the app off.
 */
public class AppConfig {

    public static String getFileSuffix() {
        return "";
    }

    public static boolean isUserInfoDisabled() {
        return false;
    }

    public static boolean isNetworkDisabled() {
        return false;
    }

    public static boolean isDatabaseDisabled() {
        return false;
    }

    public static boolean isLoginDisabled() {
        return false;
    }
}
