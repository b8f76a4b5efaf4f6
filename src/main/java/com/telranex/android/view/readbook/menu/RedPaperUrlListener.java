/*
 * Opens the url it was built with in the activity's pop browser when the dialog's link is clicked.
 * It does not dismiss the dialog.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

import com.telranex.android.view.readbook.MyBookActivity;

/**
 * The red packet dialog's "more" link opens its page in the pop browser.
 */
class RedPaperUrlListener implements View.OnClickListener {
    final ReaderMenuManager manager;
    final MyBookActivity activity;
    final String url;

    RedPaperUrlListener(ReaderMenuManager manager, MyBookActivity activity, String url) {
        this.manager = manager;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        activity.openPopBrowser(url);
    }
}
