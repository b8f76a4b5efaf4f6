package com.telranex.android.view.reader.view;

import android.widget.PopupWindow;

/**
 * The pull-down bookmark's popup closed: the page takes touches again and is shown afresh.
 */
class MainSessionCallback implements PopupWindow.OnDismissListener {
    final BookPageView host;

    MainSessionCallback(BookPageView host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        host.onMenuDismissed();
        host.restoreAfterMenu();
    }
}
