/*
 * Closes the menu, then opens the brightness dialog and, after it, the theme popup.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * The menu's brightness and background button: the brightness panel and the theme picker.
 */
class MenuBackgroundListener implements View.OnClickListener {
    final ReaderMenuManager manager;

    MenuBackgroundListener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.dismissAll(false);
        manager.showBrightnessDialog();
        manager.showThemePopup();
    }
}
