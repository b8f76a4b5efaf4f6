/*
 * Handles the menu's auto-scroll button. It records in preferences that the button was used,
 * closes the menu, then starts or stops auto scroll on the activity according to the manager's
 * current state.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

import com.telranex.android.common.utils.PrefUtils;

/**
 * The menu's auto-scroll button: its new-feature dot is seen, the menu closes, and auto scroll
 * starts, or stops when it runs.
 */
class AutoScrollClickListener implements View.OnClickListener {
    final ReaderMenuManager manager;

    AutoScrollClickListener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        PrefUtils.putBoolean("autoscroll.dot", true);
        manager.dismissAll(false);
        if (manager.isAutoScrolling()) {
            manager.bookActivity.stopAutoScroll();
        } else {
            manager.bookActivity.startAutoScroll();
        }
    }
}
