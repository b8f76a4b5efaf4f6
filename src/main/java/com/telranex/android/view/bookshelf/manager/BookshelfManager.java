package com.telranex.android.view.bookshelf.manager;

import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.model.BookInfo;

import java.util.List;

/**
 * The bookshelf: the books on the shelf in shelf order, kept in BookDao.
 */
public class BookshelfManager {
    private static final BookshelfManager INSTANCE = new BookshelfManager();

    private final BookDao bookDao = new BookDao();
    private List<BookInfo> books;

    public static BookshelfManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<BookInfo> getBooks() {
        if (books == null) {
            books = bookDao.getBooks();
        }
        return books;
    }

    /** Forgets the shelf read so far, so that it is read again (as after a login). */
    public synchronized void reset() {
        books = null;
    }

    /** Puts the book at the front of the shelf; a book already there stays where it is. */
    public synchronized void addBook(BookInfo book) {
        List<BookInfo> shelf = getBooks();
        if (shelf.contains(book)) {
            return;
        }
        shelf.add(0, book);
        for (int i = 0; i < shelf.size(); i++) {
            shelf.get(i).setPosition(i);
        }
        bookDao.saveBooks(shelf, true);
    }

    /** Adds books given to a user, when that user is the one on this device. */
    public synchronized void addBooks(List<BookInfo> gifts, String userId) {
        if (!ApplicationData.instance.getUserInfo().getUsername().equals(userId)) {
            return;
        }
        for (BookInfo book : gifts) {
            addBook(book);
        }
    }
}
