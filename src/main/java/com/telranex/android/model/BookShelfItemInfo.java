package com.telranex.android.model;

/**
 * An item of the bookshelf: a book or a folder of books.
 */
public interface BookShelfItemInfo {
}
