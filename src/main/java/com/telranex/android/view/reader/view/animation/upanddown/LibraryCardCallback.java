/*
 * Receives the result of a borrow started by LibraryCardClickListener. Boolean true reloads the
 * line's chapter through the renderer's chapter loader; null or false does nothing.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import com.telranex.android.model.CallBackInterface;

class LibraryCardCallback implements CallBackInterface {
    final LibraryCardClickListener parent;

    LibraryCardCallback(LibraryCardClickListener parent) {
        this.parent = parent;
    }

    public Object callBack(Object result) {
        if (result == null) {
            return null;
        } else {
            // A non-null result must be a Boolean, or this cast throws ClassCastException.
            if (((Boolean) result)) {
                this.parent.owner.chapterLoader.loadChapter(this.parent.line.getChapter().getChapterNum(),
                        this.parent.line.getChapter().getChapterId(), 0, true, false);
            }
            return null;

        }
    }
}
