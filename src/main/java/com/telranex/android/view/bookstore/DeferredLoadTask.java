/*
 * Runnable that CategoryFragment posts 500 ms after onShow to run its loadData.
 */
package com.telranex.android.view.bookstore;

class DeferredLoadTask implements Runnable {

    final CategoryFragment fragment;

    DeferredLoadTask(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData();
    }
}
