/*
 * A mutable holder for one slot's picture, the link it opens, its active window and its state.
 * Every field has a plain getter and setter, and nothing here checks the values.
 */
package com.telranex.android.model;

/**
 * The promotion slot at the bottom of the bookshelf.
 */
public class OperationBottom {
    private String bookshelfSlotsId;
    private String picUrl;
    private String url;
    /**
     * The window is kept as two longs. This class never compares them with the clock or with each
     * other, so a window whose endTime is before its startTime is stored as given.
     */
    private long startTime;
    private long endTime;
    private int state;

    public String getBookshelfSlotsId() {
        return bookshelfSlotsId;
    }

    public void setBookshelfSlotsId(String bookshelfSlotsId) {
        this.bookshelfSlotsId = bookshelfSlotsId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
