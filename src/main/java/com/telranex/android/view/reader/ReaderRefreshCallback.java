/*
 * Callback that redraws the reader's page by calling refreshPage(false) on the book activity,
 * ignoring its argument and returning null.
 */
package com.telranex.android.view.reader;

import com.telranex.android.model.CallBackInterface;

class ReaderRefreshCallback implements CallBackInterface {
    final BookActivity activity;

    ReaderRefreshCallback(BookActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public Object callBack(Object obj) {
        this.activity.refreshPage(false);
        return null;
    }
}
