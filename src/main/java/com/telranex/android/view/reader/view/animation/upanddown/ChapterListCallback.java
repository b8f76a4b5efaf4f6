package com.telranex.android.view.reader.view.animation.upanddown;

import com.telranex.android.model.CallBackInterface;

/**
 * Result handler for the batch purchase dialog. It ignores the result and always returns null.
 */
class ChapterListCallback implements CallBackInterface {
    final ChapterListClickListener parent;

    ChapterListCallback(ChapterListClickListener parent) {
        this.parent = parent;
    }

    public Object callBack(Object result) {
        return null;
    }
}
