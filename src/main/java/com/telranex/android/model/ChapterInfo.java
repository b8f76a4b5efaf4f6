package com.telranex.android.model;

/**
 * A chapter of a book. bookOffset is the chapter's start in the book, or, for a book's current
 * chapter, the reading offset.
 */
public class ChapterInfo {
    private String bookID;
    private String chapterId;
    private int chapterNum;
    private String chapterName;
    private int size;
    private int bookOffset;
    private String chapterUrl;
    /** 0 a readable chapter, 2 a paid one not bought yet (its price in coins). */
    private int chapterType;
    private String price;

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getBookOffset() {
        return bookOffset;
    }

    public void setBookOffset(int bookOffset) {
        this.bookOffset = bookOffset;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public int getChapterType() {
        return chapterType;
    }

    public String getPrice() {
        return price;
    }
}
