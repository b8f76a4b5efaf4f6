/*
 * Declares the hooks a Fragment-based bookstore tab offers its host: notices of showing and
 * hiding, lazy building on the first show, data loading, and scrolling back to the top.
 */
package com.telranex.android.view.bookstore;

import android.support.v4.app.Fragment;

/**
 * A bookstore tab of the home screen that is a Fragment: told when its tab shows and hides; it
 * builds its views on the first show (lazyInit) and then loads its data.
 */
public abstract class BaseBookstoreFragment extends Fragment {

    public abstract void onShow();

    public abstract void onHide();

    public abstract void lazyInit();

    public abstract void loadData();

    public abstract void scrollToTop();
}
