package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * The menu's settings button opens the reading settings dialog; the other bottom button is
 * no longer selected.
 */
class MenuBarClickListener implements View.OnClickListener {
    final ReaderMenuManager manager;
    final View menuButton0;

    MenuBarClickListener(ReaderMenuManager manager, View menuButton0) {
        this.manager = manager;
        this.menuButton0 = menuButton0;
    }

    @Override
    public void onClick(View view) {
        menuButton0.setSelected(false);
        manager.showSettingsDialog();
    }
}
