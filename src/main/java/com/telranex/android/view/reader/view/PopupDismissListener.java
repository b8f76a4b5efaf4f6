package com.telranex.android.view.reader.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final BookPageView host;

    PopupDismissListener(BookPageView host) {
        this.host = host;
    }

    /**
     * Release errors are caught, so selectPanel is always set to null after dismissal.
     */
    @Override
    public void onDismiss() {
        try {
            host.selectPanel.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        host.selectPanel = null;
    }
}
