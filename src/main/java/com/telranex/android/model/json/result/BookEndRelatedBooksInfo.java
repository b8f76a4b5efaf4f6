/*
 * Read-only book entry with the same three strings as BookEndPageBooksInfo plus detailUrl; entries
 * used without a web page leave detailUrl null.
 */
package com.telranex.android.model.json.result;

/**
 * A book in a list of books: its id, name and author; for a related book list, its name, maker and
 * web page (detailUrl).
 */
public class BookEndRelatedBooksInfo {
    private String bookId;
    private String bookName;
    private String bookAuthor;
    private String detailUrl;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
