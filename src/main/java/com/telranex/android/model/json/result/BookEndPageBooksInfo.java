/*
 * Read-only trio of id, name and author strings; it has the same shape as
 * BookResult.SearchBookInfo but is a separate type.
 */
package com.telranex.android.model.json.result;

/**
 * A book in a list of books to read next: its id, name and author.
 */
public class BookEndPageBooksInfo {
    private String bookId;
    private String bookName;
    private String bookAuthor;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }
}
