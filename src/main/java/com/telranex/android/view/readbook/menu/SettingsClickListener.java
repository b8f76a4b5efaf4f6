/*
 * Clears the background button's selected state and opens the settings dialog through the manager.
 * The menu is not dismissed first.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * The menu's settings button opens the reading settings dialog; the other bottom button is
 * no longer selected.
 */
class SettingsClickListener implements View.OnClickListener {
    final ReaderMenuManager manager;
    final View backgroundButton;

    SettingsClickListener(ReaderMenuManager manager, View backgroundButton) {
        this.manager = manager;
        this.backgroundButton = backgroundButton;
    }

    @Override
    public void onClick(View view) {
        backgroundButton.setSelected(false);
        manager.showSettingsDialog();
    }
}
