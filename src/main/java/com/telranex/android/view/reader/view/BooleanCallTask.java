package com.telranex.android.view.reader.view;

/**
 * Calls activity.updateBookmark with a flag fixed at construction, whenever the task is run.
 */
class BooleanCallTask implements Runnable {
    final boolean value;
    final PullBookmarkView owner;

    BooleanCallTask(PullBookmarkView pullBookmarkView, boolean z) {
        this.owner = pullBookmarkView;
        this.value = z;
    }

    @Override
    public void run() {
        this.owner.activity.updateBookmark(this.value);
    }
}
