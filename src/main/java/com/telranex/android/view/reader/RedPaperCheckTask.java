/*
 * A runnable wrapper for the reader: each run only calls BookActivity.requestRedPaper and keeps no
 * state between runs.
 */
package com.telranex.android.view.reader;

/**
 * Runs when the next red packet may come: the reader asks the server for it.
 */
class RedPaperCheckTask implements Runnable {
    final BookActivity activity;

    RedPaperCheckTask(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestRedPaper();
    }
}
