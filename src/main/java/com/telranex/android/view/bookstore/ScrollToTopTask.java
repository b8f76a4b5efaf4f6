/*
 * Runnable that CategoryFragment posts to its scroll view to scroll that view fully to the top.
 */
package com.telranex.android.view.bookstore;

import android.widget.ScrollView;

class ScrollToTopTask implements Runnable {

    final CategoryFragment fragment;

    ScrollToTopTask(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

}
