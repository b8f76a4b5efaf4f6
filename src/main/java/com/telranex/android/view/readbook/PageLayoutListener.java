/*
 * Refreshes the page when the page view changes size, so the pages are recomputed for the new
 * width and height. A move that keeps the size is ignored.
 */
package com.telranex.android.view.readbook;

import android.view.View;

/**
 * The page view took a new size: the page shown is laid out again from its start, to hold the
 * lines that fit now.
 */
class PageLayoutListener implements View.OnLayoutChangeListener, Runnable {
    final MyBookActivity activity;

    PageLayoutListener(MyBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            // Posting defers the refresh until the current layout pass is over. The page
            // controller reads the view's width and height, which then hold the new size.
            view.post(this);
        }
    }

    @Override
    public void run() {
        activity.getPageController().refreshPage();
    }
}
