/*
 * Has getters only, so its values come from parsing the pushed list and stay as received; bookName
 * and chapterName are text shown beside the numeric chapterTotalSize.
 */
package com.telranex.android.model;

/**
 * One shelf book in a pushed update list: the book's new chapter count and newest chapter.
 */
public class PushBookUpdateInfo {
    private String bookId;
    private String bookName;
    private int chapterTotalSize;
    private String chapterName;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getChapterTotalSize() {
        return chapterTotalSize;
    }

    public String getChapterName() {
        return chapterName;
    }
}
