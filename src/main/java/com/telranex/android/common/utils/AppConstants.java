package com.telranex.android.common.utils;

/**
 * Folders of the app's files, relative to AppUtils.getStoragePath() (or, for private files, to
 * the app's own files folder), and the key of the stored password.
 */
public class AppConstants {
    public static final String DATA_DIR = "/xiuse/";
    public static final String CACHE_DIR = DATA_DIR + "cache/";
    public static final String PASSWORD_KEY = "xs#pwd#k";
}
