/*
 * Wraps a page's callback. The book passed in is ignored, the wrapped callback gets a fixed
 * string, and null is always returned.
 */
package com.telranex.android.view.browser;

import com.telranex.android.model.CallBackInterface;

/**
 * A book of a web action is on the shelf: the page hears "book_add_success".
 */
class BookAddedCallback implements CallBackInterface {
    final CallBackInterface callback;

    BookAddedCallback(CallBackInterface callback) {
        this.callback = callback;
    }

    @Override
    public Object callBack(Object book) {
        // A null wrapped callback makes this a no-op.
        if (callback != null) {
            callback.callBack("book_add_success");
        }
        return null;
    }
}
