/*
 * A plain bean: every setter stores its value as given, with no check on the path, the offset's
 * range or the time.
 */
package com.telranex.android.model;

/**
 * A bookmark in a local book: the text offset it marks, the page's first line and when it was made.
 */
public class BookMarkInfo {
    /**
     * Holds the same kind of value as BookInfo.bookPath, a local file, so a mark is tied to a file
     * rather than to a book id.
     */
    private String bookPath;
    private int offset;
    private String firstLine;
    private long time;

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
