/*
 * Holds a book id and chapter id. On Boolean true it calls subscribeChapter on the NativeInterface
 * with those ids and 1; on null or false it does nothing. It always returns null.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.model.CallBackInterface;

class SubscribeCallback implements CallBackInterface {

    final NativeInterface nativeInterface;

    final String bookId;
    final String chapterId;

    SubscribeCallback(NativeInterface nativeInterface, String bookId, String chapterId) {
        this.nativeInterface = nativeInterface;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public Object callBack(Object object) {
        if( object != null && ((Boolean) object) ) {
            this.nativeInterface.subscribeChapter(bookId, chapterId, 1);
        }
        return null;
    }
}
