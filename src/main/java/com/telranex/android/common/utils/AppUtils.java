package com.telranex.android.common.utils;

import android.content.pm.PackageManager;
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
     * The folder that holds the app's shared files (books, fonts, the account file).
     */
    public static String getStoragePath() {
        java.io.File dir = ApplicationData.context.getExternalFilesDir(null);
        return (dir != null ? dir : ApplicationData.context.getFilesDir()).getAbsolutePath();
    }

    /** Whether chapter numbers serve as chapter ids; this server gives chapters ids of their own. */
    public static boolean useChapterNumAsId() {
        return false;
    }

    /** The installed version name, as it goes into the app's page links. */
    public static String getVersionInfo() {
        try {
            return ApplicationData.context.getPackageManager().getPackageInfo(ApplicationData.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Shows a toast; longDuration picks Toast.LENGTH_LONG.
     */
    public static void showToast(String text, boolean longDuration) {
        Toast.makeText(ApplicationData.context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
