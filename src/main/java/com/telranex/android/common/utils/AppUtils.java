package com.telranex.android.common.utils;

import android.util.Log;
import android.widget.Toast;

import com.telranex.android.common.application.ApplicationData;

/**
 * Helpers that the whole app shares.
 */
public class AppUtils {
    private static final String TAG = "xiuse";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static String getString(int resId) {
        return ApplicationData.context.getString(resId);
    }

    /**
     * Shows a toast; longDuration picks Toast.LENGTH_LONG.
     */
    public static void showToast(String text, boolean longDuration) {
        Toast.makeText(ApplicationData.context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
