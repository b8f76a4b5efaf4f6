/*
 * A Runnable that asks the activity to show its reading guide when it runs.
 */
package com.telranex.android.view.readbook;

/**
 * Runs once the page is on screen: the first local book shows the reading guide.
 */
class ReadGuideTask implements Runnable {
    final MyBookActivity activity;

    ReadGuideTask(MyBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showReadGuide();
    }
}
