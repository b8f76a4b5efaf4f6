/*
 * One class does two jobs. The instance the service calls gets onLineChanged, possibly off the
 * main thread, and posts a new instance carrying that status to the reader's handler. That posted
 * instance's run passes the status on to onScrollChapterLaidOut.
 */
package com.telranex.android.view.reader;

import com.telranex.android.view.reader.view.animation.upanddown.TtsCallback;

/**
 * Hears from the scroll reader's service that a chapter was laid out (0) or could not be (1), on
 * whatever thread, and tells the reader on its own: each status goes in a copy of its own.
 */
class ScrollStatusCallback extends TtsCallback.TtsCallbackStub implements Runnable {
    final BookActivity activity;
    private final int status;

    ScrollStatusCallback(BookActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onLineChanged(int status) {
        // A new copy is made for each call, so two quick calls cannot overwrite each other's
        // status before the handler runs them.
        activity.handler.post(new ScrollStatusCallback(activity, status));
    }

    @Override
    public void run() {
        activity.onScrollChapterLaidOut(status);
    }
}
