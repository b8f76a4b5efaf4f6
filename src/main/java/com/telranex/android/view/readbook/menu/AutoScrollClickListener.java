package com.telranex.android.view.readbook.menu;

import android.view.View;

import com.telranex.android.common.utils.PrefUtils;

/**
 * The menu's auto-scroll button: its new-feature dot is seen, and the menu closes.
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
    }
}
