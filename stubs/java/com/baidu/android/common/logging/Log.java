/*
 * Stand-in for the Baidu SDK's logging class: it hands on to android.util.Log.
 */
package com.baidu.android.common.logging;

public final class Log {

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
