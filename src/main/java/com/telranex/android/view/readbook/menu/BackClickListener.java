/*
 * Closes the menu and then finishes the activity when the back button is clicked.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * The menu's back button closes the local reader.
 */
class BackClickListener implements View.OnClickListener {
    final ReaderMenuManager manager;

    BackClickListener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.dismissAll(false);
        manager.bookActivity.finish();
    }
}
