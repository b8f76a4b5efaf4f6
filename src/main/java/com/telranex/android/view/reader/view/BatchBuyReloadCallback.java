/*
 * Reloads through the host page view when the batch buy flow calls back. The result passed in is
 * not looked at, and null is returned.
 */
package com.telranex.android.view.reader.view;

import com.telranex.android.model.CallBackInterface;

/**
 * After chapters bought in the batch dialog, the page loads the chapter again.
 */
class BatchBuyReloadCallback implements CallBackInterface {
    final BookPageView host;

    BatchBuyReloadCallback(BookPageView host) {
        this.host = host;
    }

    @Override
    public Object callBack(Object result) {
        host.refreshChapter();
        return null;
    }
}
