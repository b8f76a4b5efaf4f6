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
        // Each message's what code goes to the chapter state; null messages are dropped.
        if (message != null) {
            this.holder.activity.chapterState.onMessage(message.what);
            super.handleMessage(message);
        }
    }
}
