package com.telranex.android.common.utils;

/**
 * Folders of the app's files, relative to AppUtils.getStoragePath().
 */
public class AppConstants {
    public static final String DATA_DIR = "/xiuse/";
    public static final String CACHE_DIR = DATA_DIR + "cache/";
}
