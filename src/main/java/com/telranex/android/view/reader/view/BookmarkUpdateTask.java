/*
 * A Runnable that hands a fixed true or false to the owning pull view's activity, so the same
 * update can be posted and run later.
 */
package com.telranex.android.view.reader.view;

/**
 * Calls activity.updateBookmark with a flag fixed at construction, whenever the task is run.
 */
class BookmarkUpdateTask implements Runnable {
    final boolean value;
    final PullBookmarkView owner;

    BookmarkUpdateTask(PullBookmarkView owner, boolean value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        this.owner.activity.updateBookmark(this.value);
    }
}
