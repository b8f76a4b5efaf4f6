/*
 * Declares the hooks for a bookstore page that isn't a Fragment: notices of showing and hiding,
 * and a title.
 */
package com.telranex.android.view.bookstore;

import android.os.Handler;

/**
 * A page of the home screen's bookstore tabs that is a plain view (not a Fragment): told when its
 * tab shows and hides, with a handler on the main thread for its delayed work.
 */
public abstract class BaseTabFragment {
    /**
     * new Handler() binds to the Looper of the thread that builds the page, so a page must be
     * built on the main thread for its posts to run there.
     */
    protected Handler handler = new Handler();

    public abstract void onShow();

    public abstract void onHide();

    public abstract String getTitle();
}
