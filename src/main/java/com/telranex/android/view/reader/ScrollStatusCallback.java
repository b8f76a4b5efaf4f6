package com.telranex.android.view.reader;

import com.telranex.android.view.reader.view.animation.upanddown.TtsCallback;

/**
 * Hears from the scroll reader's service that a chapter was laid out (0) or could not be (1), on
 * whatever thread, and tells the reader on its own.
 */
class ScrollStatusCallback extends TtsCallback.TtsCallbackStub implements Runnable {
    final BookActivity activity;
    private volatile int status;

    ScrollStatusCallback(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLineChanged(int status) {
        this.status = status;
        activity.handler.post(this);
    }

    @Override
    public void run() {
        activity.onScrollChapterLaidOut(status);
    }
}
