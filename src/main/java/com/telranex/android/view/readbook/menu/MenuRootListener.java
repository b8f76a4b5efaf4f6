/*
 * Closes the menu through the manager when the menu's root view is clicked.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * A tap outside the menu's bars closes the menu.
 */
class MenuRootListener implements View.OnClickListener {
    final ReaderMenuManager manager;

    MenuRootListener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.dismissAll(false);
    }
}
