package com.telranex.android.view.reader.view;

/**
 * Maps the style refresh callback to dismissing the host's buy popup.
 */
class ReaderCallbackAdapter implements ReaderStyleListener {
    final BookPageView host;

    ReaderCallbackAdapter(BookPageView host) {
        this.host = host;
    }

    @Override
    public void refresh() {
        host.dismissSelectPopup();
    }
}
