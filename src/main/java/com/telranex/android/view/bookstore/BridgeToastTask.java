/*
 * Carries one toast's text to the main thread, where NativeInterface.showToast posts it through
 * runOnUiThread, and shows it with false as the second argument.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.common.utils.AppUtils;

/**
 * Shows a web page's toast on the main thread.
 */
class BridgeToastTask implements Runnable {
    final String text;

    BridgeToastTask(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        AppUtils.showToast(text, false);
    }
}
