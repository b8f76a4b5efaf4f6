package com.telranex.android.view.reader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ReaderMessageHandler extends Handler {
    final BookActivity.HandlerHolder holder;

    ReaderMessageHandler(BookActivity.HandlerHolder iHolder, Looper looper) {
        super(looper);
        this.holder = iHolder;
    }

    @Override
    public void handleMessage(Message message) {
        // Each message goes on to the reader's handler; null messages are dropped.
        if (message != null) {
            this.holder.activity.handler.dispatchMessage(message);
            super.handleMessage(message);
        }
    }
}
