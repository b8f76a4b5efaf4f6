/*
 * A Runnable that NativeInterface posts to the main thread. It shows a two-button dialog through
 * DialogPushHelper on the interface's activity, with a fixed label on one button and the caller's
 * label on the confirm button. The answer goes to the callback it was given, which is a
 * SubscribeCallback or an OpenBrowserCallback.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.CallBackInterface;

/**
 * Asks the user to confirm (a subscription, or the page's question); the callback gets true for
 * yes, false for no.
 */
class ConfirmDialogTask implements Runnable {
    final NativeInterface nativeInterface;
    final String question;
    final String okText;
    final CallBackInterface callback;

    ConfirmDialogTask(NativeInterface nativeInterface, String question, String okText, CallBackInterface callback) {
        this.nativeInterface = nativeInterface;
        this.question = question;
        this.okText = okText;
        this.callback = callback;
    }

    @Override
    public void run() {
        DialogPushHelper.showExitConfirmDialog(nativeInterface.activity, question, "取消", okText, callback);
    }
}
