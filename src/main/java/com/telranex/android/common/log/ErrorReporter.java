/*
 * Sends debug lines and error reports to the Android log under one fixed tag.
 */
package com.telranex.android.common.log;

import android.util.Log;

/**
 * Writes the app's diagnostic lines and caught exceptions to the log.
 */
public class ErrorReporter {
    private static final String TAG = "xiuse";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void report(Exception e) {
        // String.valueOf turns a null exception message into the text "null", and the exception's
        // stack trace is logged with it.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
