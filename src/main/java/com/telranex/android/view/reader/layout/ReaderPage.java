/*
 * Holds what the layout package produces for one page: the lines in order, plus the numbers
 * ReadState uses to pick pages and to find bookmarks. Only code in that package can build pages or
 * set pageOffset and bookmarked.
 */
package com.telranex.android.view.reader.layout;

import com.telranex.android.model.ChapterInfo;

import java.util.ArrayList;

/**
 * One page of a chapter. Its chapter is a copy whose bookOffset is where the page starts in the
 * chapter's text; a cover, a locked chapter and a chapter that did not load are one page without
 * lines.
 */
public class ReaderPage {
    /** The page's number in its chapter, from 1, and the chapter's number of pages. */
    public int pageIndex;
    public int pageCount;
    private final ChapterInfo chapter;
    private final String bookName;
    private final ArrayList<TextLine> lines = new ArrayList<>();
    /** Where the page's last sign is, counted from the page's start. */
    int pageOffset;
    boolean bookmarked;

    ReaderPage(ChapterInfo chapter, String bookName) {
        this.chapter = chapter;
        this.bookName = bookName;
    }

    public ChapterInfo getChapter() {
        return chapter;
    }

    public String getBookName() {
        return bookName;
    }

    public ArrayList<TextLine> getLines() {
        // Returns the live list, not a copy, so changes made through it change the page.
        return lines;
    }

    public int getLineCount() {
        return lines.size();
    }

    public TextLine getLine(int index) {
        return lines.get(index);
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public boolean isLastPage() {
        // Also true for a one-page chapter, where both numbers are 1.
        return pageIndex == pageCount;
    }

    public int getPageOffset() {
        return pageOffset;
    }
}
