/*
 * Read-only gift outcome: three reward counts, a book list and a name.
 */
package com.telranex.android.model.json.result;

import com.telranex.android.model.BookInfo;

import java.util.List;

/**
 * A gift taken: coupons (jinquan), points (score), growth, books, and the user they went to (name).
 */
public class CheckInGiftResult {
    /**
     * The counts are primitives, so a reward the server leaves out reads 0, unlike
     * ExchangeGiftResult where it reads null.
     */
    private int jinquan;
    private int score;
    private int growth;
    private List<BookInfo> books;
    private String name;

    public int getJinquan() {
        return jinquan;
    }

    public int getScore() {
        return score;
    }

    public int getGrowth() {
        return growth;
    }

    public List<BookInfo> getBooks() {
        return books;
    }

    public String getName() {
        return name;
    }
}
