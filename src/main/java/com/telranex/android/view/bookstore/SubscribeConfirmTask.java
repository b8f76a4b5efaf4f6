package com.telranex.android.view.bookstore;

import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.CallBackInterface;

/**
 * Asks the user to confirm a subscription; the callback gets true for yes, false for no.
 */
class SubscribeConfirmTask implements Runnable {
    final NativeInterface nativeInterface;
    final CallBackInterface callback;

    SubscribeConfirmTask(NativeInterface nativeInterface, CallBackInterface callback) {
        this.nativeInterface = nativeInterface;
        this.callback = callback;
    }

    @Override
    public void run() {
        DialogPushHelper.showExitConfirmDialog(nativeInterface.activity, "订阅后将自动购买本书后续章节，确定订阅吗？", "取消", "订阅", callback);
    }
}
