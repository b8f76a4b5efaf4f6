/*
 * Static helpers that read the application context from ApplicationData.context, so none of them
 * work before that field is set. getBaseUrl is the hub for server links: buildUrl,
 * getProxyUrlPrefix and getImageBaseUrl all derive from it, so each picks up the HTTPDNS address
 * in use at the time of the call. The loading and progress dialogs are each held in one static
 * field, so only one of each shows at a time, and every show first dismisses the previous one. The
 * remaining helpers read device, network and display facts, or reshape text for the reader and for
 * signed requests.
 */
package com.telranex.android.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.HttpRequester;
import com.telranex.android.common.network.dns.HttpDnsIpManager;
import com.telranex.android.model.NetworkInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Helpers that the whole app shares.
 */
public class AppUtils {
    /**
     * The same tag text as ErrorReporter uses, so lines from both appear under one tag in the log.
     */
    private static final String TAG = "xiuse";

    /** Setting: the app's server. By default the replacement server run alone on this machine. */
    public static final String BASE_URL_KEY = "server_base_url";
    public static final String DEFAULT_BASE_URL = "http://localhost:8090/";
    /**
     * Setting: where HTTPDNS lookups go. Unset, each lookup goes to the public resolver its code
     * names; runs and tests point it at the replacement server.
     */
    public static final String DNS_SERVER_KEY = "dns_server_url";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Writes exactly what log(msg) writes.
     */
    public static void printLog(String msg) {
        log(msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static String getString(int resId) {
        return ApplicationData.context.getString(resId);
    }

    public static boolean getBoolean(int resId) {
        return ApplicationData.context.getResources().getBoolean(resId);
    }

    /**
     * The app's server, ending in "/". Its host goes through HTTPDNS: once a lookup has found a
     * reachable address, that address stands in the URL.
     */
    public static String getBaseUrl() {
        // Falls back to DEFAULT_BASE_URL when the setting has never been stored.
        String url = PrefUtils.getString(BASE_URL_KEY, DEFAULT_BASE_URL);
        // Always true, so every call asks HttpDnsIpManager for the host.
        if (isIpDirectEnabled()) {
            Uri uri = Uri.parse(url);
            String address = HttpDnsIpManager.getInstance().getIp(uri.getHost());
            if (!TextUtils.isEmpty(address) && !address.equals(uri.getHost())) {
                url = url.replace(uri.getAuthority(), address);
            }
        }
        return url;
    }

    /** The HTTPDNS server to ask instead of the given public one, when the setting names one. */
    public static String getDnsServer(String defaultUrl) {
        // Returns defaultUrl itself when the setting is unset, so callers always get a server to
        // ask.
        return PrefUtils.getString(DNS_SERVER_KEY, defaultUrl);
    }

    /** Media downloads under this prefix go through the media proxy first. */
    public static String getProxyUrlPrefix() {
        // Built from getBaseUrl on each call, so the prefix follows any HTTPDNS address change.
        return getBaseUrl() + "media/";
    }

    public static boolean isIpDirectEnabled() {
        return true;
    }

    /** Whether a custom IP from AppConstants.IP_FILE_PATH goes along in the client header (a test switch, off). */
    public static boolean useCustomIp() {
        return false;
    }

    public static boolean isHttpUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /** A page the browser may come back to: an http(s) link, not a bundled page. */
    public static boolean isValidUrl(String url) {
        // The null check comes first, because isHttpUrl would throw on null.
        return url != null && isHttpUrl(url);
    }

    /** A page title for the browser's title bar: empty for none, else at most 12 characters. */
    public static String formatTitle(String title) {
        if (title == null) {
            return "";
        }
        // Counted in UTF-16 units. A 15-character title becomes its first 12 plus "…", 13 in all,
        // while a title of exactly 12 stays unchanged.
        return title.length() > 12 ? title.substring(0, 12) + "…" : title;
    }

    /**
     * Holds the one loading dialog; showLoading and dismissLoading are the only code that change
     * it.
     */
    private static com.telranex.android.view.dialog.LoadingDialog loadingDialog;

    /** Shows a loading dialog with the message until dismissLoading. */
    public static void showLoading(com.telranex.android.view.BaseActivity activity, String message) {
        // Closing any earlier dialog first keeps a second call from leaving the first one on
        // screen with no reference to close it.
        dismissLoading();
        loadingDialog = new com.telranex.android.view.dialog.LoadingDialog(activity, message, false, false);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the field never holds a stale dialog.
        loadingDialog = null;
    }

    /** Tells that a chapter's free period ended and the chapter was bought by the book's auto-buy. */
    public static void showFreePeriodDialog(com.telranex.android.view.BaseActivity activity) {
        // Title, message and button text come from resources in that order, so the dialog follows
        // the device language.
        DialogPushHelper.showCenterDialog(activity, activity.getString(com.android.xiusebook.R.string.reader_free_expired),
                activity.getString(com.android.xiusebook.R.string.free_period_dialog), activity.getString(com.android.xiusebook.R.string.dialog_ok));
    }

    /** Opens the system's network settings. */
    public static void openNetworkSettings(android.app.Activity activity) {
        activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void logDebug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    /** A link of the server's as the browser opens it: a path goes on the server's base URL. */
    public static String buildUrl(String url) {
        // Leading slashes are stripped because the base ends in "/". For example, "/book/1" and
        // "book/1" both become base + "book/1".
        return isHttpUrl(url) ? url : getBaseUrl() + url.replaceFirst("^/+", "");
    }

    /** The server of the app's pictures (level badges and the like), ending in "/". */
    public static String getImageBaseUrl() {
        return getBaseUrl();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** A name for a cache file made from any text, such as a host name. */
    public static String toFileName(String text) {
        // Every character outside letters, digits, '.', '_' and '-' becomes '_'. For example,
        // "a:b/c" becomes "a_b_c", so different texts can map to the same name.
        return text.replaceAll("[^0-9A-Za-z._-]", "_");
    }

    /** The last part of a book resource's path on the server (BOOK_PATH): its chapter list ("directorys") is "chapters". */
    public static String getUrlSuffix(String name) {
        return "directorys".equals(name) ? "chapters" : name;
    }

    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationData.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        // The host is null when no proxy is set for the process.
        String proxyHost = System.getProperty("http.proxyHost");
        int proxyPort = 80;
        try {
            // Integer.parseInt also throws NumberFormatException for a null property, so a missing
            // or malformed port leaves 80.
            proxyPort = Integer.parseInt(System.getProperty("http.proxyPort"));
        } catch (NumberFormatException e) {
            // no port given: the proxy's default
        }
        // Counts as connected only when an active network exists and reports itself connected.
        return new NetworkInfo(active != null && active.isConnected(), proxyHost, proxyPort);
    }

    public static String getVersionName() {
        try {
            // Returns "" when the package manager can't find the app's own package.
            return ApplicationData.context.getPackageManager().getPackageInfo(ApplicationData.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth() {
        return ApplicationData.context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = ApplicationData.context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** The device id; empty where the system keeps it from apps. */
    public static String getImei() {
        try {
            // Without the phone permission getDeviceId throws SecurityException, and null is
            // possible too; both end up as "".
            String id = ((TelephonyManager) ApplicationData.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The subscriber id; empty where the system keeps it from apps. */
    public static String getImsi() {
        try {
            String id = ((TelephonyManager) ApplicationData.context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Modern Android hands apps no MAC address, so the client sends the system's placeholder. */
    public static String getMacAddress() {
        return "02:00:00:00:00:00";
    }

    public static String getAndroidId() {
        // Settings can return null here, which becomes "" so that callers can concatenate the
        // result.
        String id = Settings.Secure.getString(ApplicationData.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A fresh random value for each signed request. */
    public static String getRn() {
        return UUID.randomUUID().toString();
    }

    public static String getClientInfo() {
        return HttpRequester.buildClientInfo(null);
    }

    public static String encode(String text) {
        // URL-safe alphabet ('-' and '_' instead of '+' and '/'), no line breaks, and '=' padding
        // kept.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /** The MD5 of the text, in lower-case hex. */
    public static String digest(String text) {
        try {
            // Any failure, such as a missing MD5 provider, yields "" instead of throwing.
            return HexUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The folder that holds the app's shared files (books, fonts, the account file).
     */
    public static String getStoragePath() {
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files folder is used instead.
        java.io.File dir = ApplicationData.context.getExternalFilesDir(null);
        return (dir != null ? dir : ApplicationData.context.getFilesDir()).getAbsolutePath();
    }

    /** Whether chapter numbers serve as chapter ids; this server gives chapters ids of their own. */
    public static boolean useChapterNumAsId() {
        return false;
    }

    /** The installed version name, as it goes into the app's page links. */
    public static String getVersionInfo() {
        return getVersionName();
    }

    public static String getPackageName() {
        return ApplicationData.context.getPackageName();
    }

    /** The system's active network, or null without one. */
    public static android.net.NetworkInfo getActiveNetworkInfo() {
        return ((ConnectivityManager) ApplicationData.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static void showToastRes(int resId, boolean longDuration) {
        showToast(getString(resId), longDuration);
    }

    /**
     * Shows a toast; longDuration picks Toast.LENGTH_LONG.
     */
    public static void showToast(String text, boolean longDuration) {
        Toast.makeText(ApplicationData.context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Density-independent pixels to pixels on this screen, rounded. */
    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * ApplicationData.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float getDensity() {
        return ApplicationData.context.getResources().getDisplayMetrics().density;
    }

    /** Text as the reader sets it in its grid of full-width cells: trimmed, half-width signs made full-width. */
    public static String formatText(String text) {
        // Null becomes "", and trimming happens before conversion, so leading and trailing spaces
        // are dropped rather than widened.
        StringBuilder out = new StringBuilder(text == null ? "" : text.trim());
        for (int i = 0; i < out.length(); i++) {
            char c = out.charAt(i);
            if (c == ' ') {
                // An ASCII space becomes U+3000, the ideographic space, which is one full cell
                // wide.
                out.setCharAt(i, '\u3000');
            } else if (c > ' ' && c < 127) {
                // The printable ASCII range 0x21–0x7E is shifted by 0xFEE0 into the full-width
                // forms; for example, 'A' (0x41) becomes U+FF21. Control characters and anything
                // from 127 up are left unchanged.
                out.setCharAt(i, (char) (c + 0xfee0));
            }
        }
        return out.toString();
    }

    /** The type of the active network (ConnectivityManager.TYPE_*), or -1 without one. */
    public static int getNetworkType() {
        android.net.NetworkInfo active = getActiveNetworkInfo();
        // A network that exists but is not connected also gives -1.
        return active != null && active.isConnected() ? active.getType() : -1;
    }

    /** The picture in the file, or null when it cannot be read. */
    public static android.graphics.Bitmap decodeBitmap(String path) {
        // A missing file throws FileNotFoundException, an IOException, so it gives null.
        // decodeStream also returns null for data that isn't a picture.
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            return android.graphics.BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * Turns the app's night theme on or off as the reader's setting "isOpenAppNightKey" says; the
     * app's screens show it when they next come to the front (BaseActivity).
     */
    public static void applyNightMode(android.app.Activity activity) {
        // Only the stored flag changes here; no screen is recreated.
        PrefUtils.setNightMode(PrefUtils.getBoolean("isOpenAppNightKey", PrefUtils.DEFAULT_OPEN_APP_NIGHT));
    }

    /** Sets the window's brightness to the level (1 to 100); -1 follows the system's. */
    public static void setBrightness(android.app.Activity activity, int level) {
        android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Any negative level gives -1f, which tells the window to use the system brightness.
        // Otherwise the level is capped at 100 and scaled, so 50 becomes 0.5f and 250 becomes
        // 1.0f.
        params.screenBrightness = level < 0 ? -1f : Math.min(level, 100) / 100f;
        activity.getWindow().setAttributes(params);
    }

    /** Whether the list is null or has no items. */
    public static boolean isEmpty(java.util.List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Holds the one progress dialog, managed like loadingDialog.
     */
    private static android.app.ProgressDialog progressDialog;

    /** Shows a progress dialog with the message on the activity, until dismissProgressDialog. */
    public static void showProgressDialog(android.app.Activity activity, String message) {
        dismissProgressDialog();
        // No title, an indeterminate spinner, and not cancelable, so the back key can't close it;
        // only dismissProgressDialog does.
        progressDialog = android.app.ProgressDialog.show(activity, null, message, true, false);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Opens the share panel for a book at the bottom of the screen: text is the shared excerpt
     * (shareType 4); shareType 1 is a shelf book, 3 the book being read.
     */
    public static void shareBook(com.telranex.android.model.BookInfo book, com.telranex.android.view.BaseActivity activity,
            String title, String text, int shareType) {
        // The popup is anchored to the window's root view, so it sits at the bottom of the whole
        // screen whatever view is focused.
        new com.telranex.android.view.customControls.SharePopupWindow(activity, book, text, shareType)
                .showAtLocation(activity.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
    }

    /** The folder of the app's private files, which the app's folders (AppConstants) lie under. */
    public static String getRootPath() {
        return ApplicationData.context.getFilesDir().getAbsolutePath();
    }

    /** Now as the app's records keep a time ("yyyy-MM-dd HH:mm:ss"). */
    public static String getCurrentDate() {
        // A new formatter on each call, in the device's time zone; Locale.CHINA only fixes the
        // digits and separators.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /** The share parameter of shared links: who shared them (the account's name). */
    public static String getShareParam() {
        com.telranex.android.model.UserInfo user = ApplicationData.instance.getUserInfo();
        // With no user or no username, the empty string is encoded, so the parameter is never
        // null.
        return encode(user != null && user.getUsername() != null ? user.getUsername() : "");
    }

    /** Whether a password holds only letters, digits and underscores. */
    public static boolean isValidPassword(String password) {
        // The pattern needs at least one character, so "" fails as well as null.
        return password != null && password.matches("[0-9A-Za-z_]+");
    }

    /** Opens the soft keyboard for the view. */
    public static void showSoftInput(Context context, android.view.View view) {
        ((android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
    }

    /** Closes the soft keyboard of the view. */
    public static void hideSoftInput(Context context, android.view.View view) {
        ((android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The folder of the app's cached files (web pages and the like), without a closing "/". */
    public static String getCachePath() {
        // Strips CACHE_DIR's closing "/", giving the storage path followed by "/xiuse/cache".
        return getStoragePath() + AppConstants.CACHE_DIR.replaceFirst("/$", "");
    }
}
