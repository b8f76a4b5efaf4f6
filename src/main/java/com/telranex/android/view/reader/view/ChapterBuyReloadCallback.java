/*
 * Reload hook for the single-chapter buy flow. Any call makes the host page view reload,
 * regardless of the result passed in, and returns null.
 */
package com.telranex.android.view.reader.view;

import com.telranex.android.model.CallBackInterface;

/**
 * After a chapter bought in the buy dialog, the page loads the chapter again.
 */
class ChapterBuyReloadCallback implements CallBackInterface {
    final BookPageView host;

    ChapterBuyReloadCallback(BookPageView host) {
        this.host = host;
    }

    @Override
    public Object callBack(Object result) {
        host.refreshChapter();
        return null;
    }
}
