/*
 * Extends the server status with the shelf's book list. The getter returns the live list, and the
 * setter replaces it outright, null included.
 */
package com.telranex.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of a shelf, in shelf order.
 */
public class BookShelfInfo extends BaseResult {
    private ArrayList<BookInfo> historyList = new ArrayList<>();

    public List<BookInfo> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(ArrayList<BookInfo> historyList) {
        this.historyList = historyList;
    }
}
