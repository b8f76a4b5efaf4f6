/*
 * When the pull-down bookmark's popup closes, tells the host page view and then has it restore its
 * state, in that order.
 */
package com.telranex.android.view.reader.view;

import android.widget.PopupWindow;

/**
 * The pull-down bookmark's popup closed: the page takes touches again and is shown afresh.
 */
class PullPopupDismissListener implements PopupWindow.OnDismissListener {
    final BookPageView host;

    PullPopupDismissListener(BookPageView host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        // The host is told the popup has closed before it restores itself after the pull.
        host.onPullPopupDismissed();
        host.restoreAfterPull();
    }
}
