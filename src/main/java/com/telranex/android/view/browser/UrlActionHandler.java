/*
 * Routes links from web pages to native work. actionOf takes the action name from the URL path,
 * and handleUrl switches on it to start login, shelf, reader, search or payment work, whose
 * asynchronous answers come back through callback classes that carry the page's CallBackInterface.
 * The text-message payment runs as a chain of prompts: the smspay prompt's send button leads,
 * through listeners kept elsewhere, to showSmsConfirmDialog or showSmsResendDialog, and every
 * cancel or back path ends at showPayFailed. The OnUrlActionListener overload serves screens
 * without a browser: it handles login and recharge itself and passes everything else on with no
 * callback.
 */
package com.telranex.android.view.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.android.xiusebook.R;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.common.utils.PayStateHelper;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.QQPayResult;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.dialog.AlertDialog;

/**
 * Turns the app's special links (paths under "action/" on the app's server) into actions. A link
 * that is no action is left to the caller, which then opens it as a page.
 */
public final class UrlActionHandler {

    /** What a screen without a browser does for the login and recharge actions. */
    public interface OnUrlActionListener {
        void onStartForLogin();

        void onStartForRecharge();
    }

    /** Gets Alipay's results on the main thread. */
    static final Handler handler = new PayResultHandler();

    private UrlActionHandler() {
    }

    /** The action name of a link, or null when the link is no action. */
    static String actionOf(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        int index = path == null ? -1 : path.indexOf("/action/");
        // 8 is the length of "/action/", so that path yields "login"; anything after it, a further
        // slash included, stays in the name, and a path ending in "/action/" yields an empty name,
        // which handleUrl treats as an unknown action.
        return index < 0 ? null : path.substring(index + 8);
    }

    /**
     * Login (action/login?username=&password=&successUrl=) logs in and reports the success URL to
     * the callback (on the home screen, or without a callback, the home screen refreshes); addBook
     * (bookId) puts the book on the shelf and reports "book_add_success"; readBook (bookId) opens it
     * in the reader; search opens the search screen; alipay (bookId, successUrl) pays an order of
     * the server's with Alipay; smspay (bookId, bookName, chapterId, chapterName, phone, sms) asks,
     * then pays by text message; qqpay (bookId, bookName, successUrl, failUrl) files the book's QQ
     * Wallet order and pays it with QQ Wallet, whose answer loads the success or fail page; any
     * other action (such as action/close_popBrower) is reported as it is. True when the link was an
     * action.
     */
    public static boolean handleUrl(Activity activity, String url, CallBackInterface callback) {
        // A null action (null URL, no path, or no "/action/") returns false so the caller loads
        // the link as a page.
        String action = actionOf(url);
        if (action == null) {
            return false;
        }
        // Parsed again for the query parameters; a parameter missing from the link comes back null
        // from getQueryParameter.
        Uri uri = Uri.parse(url);
        // Requires the activity to be a BaseActivity, as both login result callbacks are built
        // with one.
        if (action.equals("login")) {
            // A page of the home screen (the book bar), or one with no page to go on, refreshes the home screen.
            new UserTaskManager().login(activity, uri.getQueryParameter("username"), uri.getQueryParameter("password"), "web",
                    activity instanceof TDMainActivity || callback == null ? new LoginResultCallback((BaseActivity) activity)
                            : new LoginEventListener((BaseActivity) activity, callback, AppUtils.buildUrl(uri.getQueryParameter("successUrl"))));
        } else if (action.equals("addBook")) {
            // The callback may be null here when the link came through the listener overload;
            // BookAddedCallback receives it as it is.
            new UserTaskManager().addToBookshelf(activity, uri.getQueryParameter("bookId"), true, new BookAddedCallback(callback));
        } else if (action.equals("readBook")) {
            // A link without bookId reaches readBook with a null id.
            readBook(activity, uri.getQueryParameter("bookId"));
        } else if (action.equals("search")) {
            activity.startActivity(new Intent(activity, SearchBookActiviy.class));
        } else if (action.equals("alipay")) {
            // The success page address is built with AppUtils.buildUrl before the task starts, so
            // the task carries a complete URL.
            new PayOrderTask(activity, uri.getQueryParameter("bookId"), callback,
                    AppUtils.buildUrl(uri.getQueryParameter("successUrl"))).execute();
        } else if (action.equals("qqpay")) {
            // The success and fail pages are stored before the order request starts, so they are
            // in place whenever the payment answer comes back; the helper is shared through
            // ApplicationData, so a later qqpay link overwrites them.
            PayStateHelper helper = ApplicationData.instance.getPayManager().getHelper();
            helper.setSuccessResult(AppUtils.buildUrl(uri.getQueryParameter("successUrl")));
            helper.setFailResult(AppUtils.buildUrl(uri.getQueryParameter("failUrl")));
            String bookId = uri.getQueryParameter("bookId");
            String bookName = uri.getQueryParameter("bookName");
            new UserTaskManager().executeBeen(new PayResultCallback(callback, bookId, bookName, activity),
                    new QQPayResult(bookId, bookName), activity, "", false, true, true, false);
        } else if (action.equals("smspay")) {
            // Nothing is paid until the user presses send; the send listener carries every query
            // value, phone and sms included, for that later step.
            AlertDialog dialog = new AlertDialog(activity);
            dialog.setTitle(R.string.sms_pay_title);
            dialog.setMessage(R.string.sms_pay_message);
            dialog.setPositiveButton(R.string.sms_pay_send, new SmsSendClickListener(dialog, activity,
                    uri.getQueryParameter("bookId"), uri.getQueryParameter("bookName"), uri.getQueryParameter("chapterId"),
                    uri.getQueryParameter("chapterName"), callback, uri.getQueryParameter("phone"), uri.getQueryParameter("sms")));
            // Cancel and back both end in the pay-failed notice, so leaving this prompt by either
            // way counts as a failed payment.
            dialog.setNegativeButton(R.string.cancel, new SmsPayCancelClickListener(dialog, activity));
            dialog.setOnKeyListener(new SmsPayBackKeyListener(activity));
            dialog.show();
        } else if (callback != null) {
            // Unknown actions, such as close_popBrower, go to the page's callback with the full
            // URL; with no callback they are dropped but still reported as handled.
            callback.callBack(url);
        }
        // True even when nothing ran, so an action link is never opened as a page.
        return true;
    }

    /** Opens the book in the reader where the user left it, or at its start. */
    static void readBook(Activity activity, String bookId) {
        // Looks the book up in the local database; a book found there opens at its saved chapter
        // number, chapter id and offset, with its stored total size.
        BookInfo book = new BookDao().getBook(bookId);
        if (book != null) {
            DialogPushHelper.openBookReader(activity, bookId, book.getChapterInfo().getChapterNum(),
                    book.getChapterInfo().getChapterId(), book.getChapterInfo().getBookOffset(), book.getChapterTotalSize(), false);
        } else {
            // A book not stored locally opens at chapter 0 with an empty chapter id, offset 0 and
            // -1 as the total size.
            DialogPushHelper.openBookReader(activity, bookId, 0, "", 0, -1, false);
        }
    }

    /** A payment that did not go through. */
    static void showPayFailed(Activity activity) {
        // Every cancel and back path of both text-message prompts ends here.
        AppUtils.showToastRes(R.string.pay_failed, false);
    }

    /** The pay message went out: the server says whether the purchase is confirmed (SmsConfirmTask). */
    static void showSmsConfirmDialog(Activity activity, String bookId, String bookName, String chapterId,
            String chapterName, CallBackInterface callback) {
        // The loading sign goes up before the task starts so the user sees progress while
        // SmsConfirmTask waits on the server; the cast requires a BaseActivity.
        AppUtils.showLoading((BaseActivity) activity, activity.getString(R.string.sms_confirming));
        new SmsConfirmTask(activity, bookId, bookName, chapterId, chapterName, callback).execute();
    }

    /**
     * The confirmation message did not go out: the user may send it again (SmsResendClickListener),
     * or give up, which shows the pay-failed notice.
     */
    static void showSmsResendDialog(Activity activity, CallBackInterface callback, String resultUrl, String phone, String sms) {
        // Built like the smspay prompt, but its send button carries the result URL and the phone
        // and message text needed to send again.
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setTitle(R.string.sms_resend_title);
        dialog.setMessage(R.string.sms_resend_message);
        dialog.setPositiveButton(R.string.sms_resend, new SmsResendClickListener(dialog, activity, callback, resultUrl, phone, sms));
        dialog.setNegativeButton(R.string.cancel, new SmsResendCancelClickListener(dialog, activity));
        dialog.setOnKeyListener(new SmsResendBackKeyListener(activity));
        dialog.show();
    }

    /** For screens without a browser: login and recharge go to the listener. */
    public static boolean handleUrl(Activity activity, String url, OnUrlActionListener listener) {
        // Plain links still give a null action here; that falls through to the other overload,
        // which returns false for them.
        String action = actionOf(url);
        // Constant first, so a null action compares false instead of throwing.
        if ("login".equals(action)) {
            listener.onStartForLogin();
        } else if ("recharge".equals(action)) {
            // recharge is handled only in this overload; through the other one it would reach the
            // callback as an unknown action.
            listener.onStartForRecharge();
        } else {
            // The cast selects the CallBackInterface overload rather than this one; with its null
            // callback, unknown actions there are dropped, and login never gets there because it
            // was taken above.
            return handleUrl(activity, url, (CallBackInterface) null);
        }
        return true;
    }
}
