/*
 * Leaves callBack to subclasses and adds one chapter field that they can read while they handle a
 * result.
 */
package com.telranex.android.model;

/**
 * A callback for the order of a chapter that holds the chapter ordered.
 */
public abstract class CallBackBookOrder implements CallBackInterface {
    /**
     * Null until setChapterInfo runs; the object is stored as given, not copied.
     */
    private ChapterInfo chapterInfo;

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }
}
