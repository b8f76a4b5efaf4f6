/*
 * A Runnable that asks the activity to request a red packet from the server when it runs.
 */
package com.telranex.android.view.readbook;

/**
 * Runs when the next red packet may come: the local reader asks the server for it.
 */
class RedPaperCheck implements Runnable {
    final MyBookActivity activity;

    RedPaperCheck(MyBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestRedPaper();
    }
}
