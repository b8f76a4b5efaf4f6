/*
 * Read-only redeemed-pack result with three boxed reward counts, a book list and a name.
 */
package com.telranex.android.model.json.result;

import com.telranex.android.model.BookInfo;

import java.util.List;

/**
 * A redeemed gift pack: coins (jindou), coupons (jinquan), score and books, each null when the pack
 * holds none; name is the user the books go to.
 */
public class ExchangeGiftResult {
    /**
     * Boxed so an absent reward is null; unboxing one into an int without a null check throws
     * NullPointerException.
     */
    private Integer jindou;
    private Integer jinquan;
    private Integer score;
    private List<BookInfo> books;
    private String name;

    public Integer getJindou() {
        return jindou;
    }

    public Integer getJinquan() {
        return jinquan;
    }

    public Integer getScore() {
        return score;
    }

    public List<BookInfo> getBooks() {
        return books;
    }

    public String getName() {
        return name;
    }
}
