package com.telranex.android.view.reader.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final BookPageView host;

    PopupDismissListener(BookPageView host) {
        this.host = host;
    }

    /**
     * Release errors are caught, so buyPanel is always set to null after dismissal.
     */
    @Override
    public void onDismiss() {
        try {
            host.buyPanel.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        host.buyPanel = null;
    }
}
