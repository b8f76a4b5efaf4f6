/*
 * Closes the settings dialog through the manager when its close button is clicked.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * The settings dialog's close button.
 */
class SettingsCloseListener implements View.OnClickListener {
    final ReaderMenuManager manager;

    SettingsCloseListener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.dismissSettingsDialog();
    }
}
