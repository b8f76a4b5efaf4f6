/*
 * Read-only page of BookEndRelatedBooksInfo entries. hasNextPage is a primitive, so it reads false
 * when absent, while selectedBooks may be null.
 */
package com.telranex.android.model.json;

import com.telranex.android.model.json.result.BookEndRelatedBooksInfo;

import java.util.List;

/**
 * One page of a list of books: the books, and whether a next page follows.
 */
public class ShareMyBookListData {
    private List<BookEndRelatedBooksInfo> selectedBooks;
    private boolean hasNextPage;

    public List<BookEndRelatedBooksInfo> getSelectedBooks() {
        return selectedBooks;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
