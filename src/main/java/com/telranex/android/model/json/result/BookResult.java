/*
 * A page of SearchBookInfo entries that doubles as an accumulator: reset starts from a first page
 * and addAll appends later ones.
 */
package com.telranex.android.model.json.result;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of search results; the search screen also keeps all pages so far in one.
 */
public class BookResult {
    private List<SearchBookInfo> list = new ArrayList<SearchBookInfo>();
    private boolean hasNextPage;

    public List<SearchBookInfo> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /** Starts over with the first page. */
    public void reset(BookResult page) {
        // Clears first so a new search starts empty. page must be a different object, since
        // clearing this list would also empty page.list.
        list.clear();
        addAll(page);
    }

    /** Adds the next page. */
    public void addAll(BookResult page) {
        // Appends the page's books and takes its flag. Pages of 3 books (hasNextPage true) then 2
        // (false) leave 5 books and false.
        list.addAll(page.list);
        hasNextPage = page.hasNextPage;
    }

    /** A book found. */
    public static class SearchBookInfo {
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
}
