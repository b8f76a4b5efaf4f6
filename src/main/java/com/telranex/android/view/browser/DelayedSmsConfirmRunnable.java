/*
 * Closes the loading dialog and then opens the SMS confirm dialog, using the purchase details and
 * callback read from the owning callback's owner.
 */
package com.telranex.android.view.browser;

import com.telranex.android.common.utils.AppUtils;

/**
 * Deferred success branch of SmsSendResultCallback. It does the same as the immediate branch,
 * after the 5 second minimum.
 */
class DelayedSmsConfirmRunnable implements Runnable {

    /**
     * Read through owner.owner at run time, so those details must be in place when the runnable
     * fires, not when it is built.
     */
    final SmsSendResultCallback owner;

    DelayedSmsConfirmRunnable(SmsSendResultCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        AppUtils.dismissLoading();
        UrlActionHandler.showSmsConfirmDialog(owner.owner.activity,
                owner.owner.bookId, owner.owner.bookName, owner.owner.chapterId,
                owner.owner.chapterName, owner.owner.callback);
    }
}
