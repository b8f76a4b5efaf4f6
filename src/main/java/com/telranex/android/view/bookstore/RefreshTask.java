/*
 * A Runnable that calls initAndRefresh on its BookBarView, so that work happens on whichever
 * thread or queue the task is posted to.
 */
package com.telranex.android.view.bookstore;

/**
 * Sets up the book bar's web view on its first show and loads the tab's page.
 */
class RefreshTask implements Runnable {
    final BookBarView owner;

    RefreshTask(BookBarView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.initAndRefresh();
    }
}
