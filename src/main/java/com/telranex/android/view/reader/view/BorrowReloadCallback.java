/*
 * Reload hook for the library card flow. Once it is called, the host page view loads its chapter
 * again; the result is ignored and null is returned.
 */
package com.telranex.android.view.reader.view;

import com.telranex.android.model.CallBackInterface;

/**
 * After a book borrowed with the library card, the page loads the chapter again.
 */
class BorrowReloadCallback implements CallBackInterface {
    final BookPageView host;

    BorrowReloadCallback(BookPageView host) {
        this.host = host;
    }

    @Override
    public Object callBack(Object result) {
        host.refreshChapter();
        return null;
    }
}
