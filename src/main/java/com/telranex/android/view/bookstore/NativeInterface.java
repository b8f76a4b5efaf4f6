/*
 * The @JavascriptInterface methods are the ones a page's script can call. Each subclass supplies
 * the five abstract methods. Reads such as verifyBookInBookrack answer directly on the calling
 * thread. Calls that touch the screen post a small task (BridgeToastTask, BookOpenTask,
 * ConfirmDialogTask) to the activity. A confirmation comes back through SubscribeCallback or
 * OpenBrowserCallback, and a subscription ends in subscribeChapter.
 */
package com.telranex.android.view.bookstore;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.view.BaseActivity;

/**
 * The app's bridge for the scripts of its web pages (window.CompanyNative): toasts, copying, whether
 * a book is on the shelf, opening the reader at a chapter, subscribing a book after the user
 * confirms, opening the pop browser's page once the user agrees. Scripts call it on the bridge's
 * own thread; what touches the screen runs on the main thread. Each page adds what it means by the rest (title, touch, network error, login).
 */
public abstract class NativeInterface {
    /**
     * Supplies runOnUiThread and the system services to every bridge method. The package's task
     * classes also read it.
     */
    final BaseActivity activity;

    NativeInterface(BaseActivity activity) {
        this.activity = activity;
    }

    public abstract void changeTitle(String title);

    public abstract void lockTouchEvent();

    public abstract void releaseTouchEvent();

    public abstract void showNetworkAnomaly();

    public abstract void showLogin();

    @JavascriptInterface
    public void showToast(String text) {
        activity.runOnUiThread(new BridgeToastTask(text));
    }

    /** 1 when the book is on the user's shelf, else 0. */
    @JavascriptInterface
    public int verifyBookInBookrack(String bookId) {
        // Returns an int rather than a boolean to the script. The lookup runs on the caller's
        // thread, with a new BookDao on each call.
        return new BookDao().getBook(bookId) != null ? 1 : 0;
    }

    @JavascriptInterface
    public void doCopy(String text) {
        // Only the toast below is posted to the main thread; the clipboard is written on the
        // calling thread, with a null label on the clip.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        // Goes through showToast, so this message is posted to the main thread like any toast from
        // a page.
        showToast("已复制");
    }

    /** Opens the reader at the chapter (its index, a number). */
    @JavascriptInterface
    public void readBook(String bookId, String chapterIndex) {
        activity.runOnUiThread(new BookOpenTask(this, bookId, chapterIndex));
    }

    /** Asks the user to subscribe the book from the chapter on; subscribeChapter once confirmed. */
    @JavascriptInterface
    public void subscribe(String bookId, String chapterId) {
        // SubscribeCallback keeps the book and chapter ids, so that subscribeChapter can use them
        // once the user answers the dialog.
        activity.runOnUiThread(new ConfirmDialogTask(this, "订阅后将自动购买本书后续章节，确定订阅吗？", "订阅",
                new SubscribeCallback(this, bookId, chapterId)));
    }

    /** Asks the page's question; once the user agrees, the pop browser opens at POP_BROWSER_PATH. */
    @JavascriptInterface
    public void openPopBrowser(String question) {
        activity.runOnUiThread(new ConfirmDialogTask(this, question, "确定", new OpenBrowserCallback(this)));
    }

    /**
     * Subscribes the book: with autoBuy 1 the reader buys its paid chapters as they come (the
     * server charges the user's balance), starting at the chapter, which the reader opens.
     */
    void subscribeChapter(String bookId, String chapterId, int autoBuy) {
        // The preference is stored per book id before the reader is opened. Any autoBuy value
        // other than 1 stores false.
        PrefUtils.setAutoBuy(bookId, autoBuy == 1);
        DialogPushHelper.openBookReader(activity, bookId, 0, chapterId, 0, -1, false);
    }
}
