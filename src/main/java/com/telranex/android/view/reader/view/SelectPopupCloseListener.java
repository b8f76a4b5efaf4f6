/*
 * Closes the host's long-press popup when the text selection listener is told to refresh.
 */
package com.telranex.android.view.reader.view;

/**
 * Maps the long-press panel's refresh callback to dismissing the host's long-press popup.
 */
class SelectPopupCloseListener implements TextSelectListener {
    final BookPageView host;

    SelectPopupCloseListener(BookPageView host) {
        this.host = host;
    }

    @Override
    public void refresh() {
        // Only the popup is closed; the page itself is not redrawn here.
        host.dismissSelectPopup();
    }
}
