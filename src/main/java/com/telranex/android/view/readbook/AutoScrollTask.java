/*
 * One tick of auto scroll, which hands control to MyBookActivity.onAutoScrollTick.
 */
package com.telranex.android.view.readbook;

/**
 * Each turn of the local reader's auto scroll.
 */
class AutoScrollTask implements Runnable {
    final MyBookActivity activity;

    AutoScrollTask(MyBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onAutoScrollTick();
    }
}
