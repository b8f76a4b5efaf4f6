/*
 * Holds the one in-memory copy of the bookshelf for the whole app and writes it back to storage.
 * Books load lazily from BookDao, and folders load lazily from a JSON preference whose book ids
 * are matched to those books, so getFolders depends on getBooks. Changes to the lists, folders and
 * selection happen under the instance lock. Redraws go to the registered BookshelfPage, which
 * reads back through getBooks and getFolders. Borrowing and returning go to BorrowApi, and
 * BorrowBookCallback and ReturnBookCallback finish the work when the server answers.
 */
package com.telranex.android.view.bookshelf.manager;

import android.content.Intent;

import com.android.xiusebook.R;
import com.google.gson.Gson;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.BorrowApi;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookShelfFolderInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.bookshelf.BookshelfPage;
import com.telranex.android.view.readbook.MyBookActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The bookshelf: the books on the shelf in shelf order, kept in BookDao, and its folders, kept in
 * the preferences; the books selected on the shelf, edit mode, and the shelf page showing them.
 */
public class BookshelfManager {
    /**
     * Created with the class, so every caller shares the same lists and selection.
     */
    private static final BookshelfManager INSTANCE = new BookshelfManager();
    /** The folders as JSON: the id, name and book ids of each. */
    private static final String FOLDERS_KEY = "bookshelf_folders";

    private final BookDao bookDao = new BookDao();
    /**
     * Null until the first read and again after reset; getBooks fills it from BookDao.
     */
    private List<BookInfo> books;
    private List<BookShelfFolderInfo> folders;
    /**
     * Never null; getSelectedBooks returns this list itself, so holders of it see later changes.
     */
    private final List<BookInfo> selectedBooks = new ArrayList<>();
    private boolean editMode;
    private boolean menuShowing;
    /**
     * Null until a BookshelfPage registers; redraws and openBook go through it.
     */
    private BookshelfPage bookshelfPage;

    public static BookshelfManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<BookInfo> getBooks() {
        if (books == null) {
            // The same list stays in use until reset, and callers change it in place, as
            // removeSelectedBooks does.
            books = bookDao.getBooks();
        }
        return books;
    }

    /** Forgets the shelf read so far, so that it is read again (as after a login). */
    public synchronized void reset() {
        // The next getBooks and getFolders read storage again. Folders must be dropped too, since
        // their book lists hold the old book objects.
        books = null;
        folders = null;
        selectedBooks.clear();
        editMode = false;
    }

    /**
     * Puts the book at the front of the shelf; a book already there stays where it is. The shelf
     * page shows it on its own thread, once it is on the screen.
     */
    public synchronized void addBook(BookInfo book) {
        List<BookInfo> shelf = getBooks();
        // contains relies on BookInfo's equals, so adding the same book a second time changes
        // nothing.
        if (shelf.contains(book)) {
            return;
        }
        shelf.add(0, book);
        // Positions are renumbered after the insert: adding C to A, B gives C position 0, A 1 and
        // B 2.
        for (int i = 0; i < shelf.size(); i++) {
            shelf.get(i).setPosition(i);
        }
        bookDao.saveBooks(shelf, true);
        if (bookshelfPage != null) {
            // post runs reload on the page's UI thread, so a call from another thread doesn't
            // touch views.
            bookshelfPage.post(bookshelfPage::reload);
        }
    }

    /** Adds books given to a user, when that user is the one on this device. */
    public synchronized void addBooks(List<BookInfo> gifts, String userId) {
        // Gifts for another account are ignored, so they never reach this device's shelf.
        if (!ApplicationData.instance.getUserInfo().getUsername().equals(userId)) {
            return;
        }
        for (BookInfo book : gifts) {
            addBook(book);
        }
    }

    /** The shelf's folders, each with its books. */
    public synchronized List<BookShelfFolderInfo> getFolders() {
        if (folders == null) {
            String json = PrefUtils.getString(FOLDERS_KEY, "[]");
            // An empty preference gives "[]", so a first run has no folders. The result is wrapped
            // in an ArrayList because Arrays.asList can't grow, and createFolder adds to this
            // list.
            folders = new ArrayList<>(Arrays.asList(new Gson().fromJson(json, BookShelfFolderInfo[].class)));
            for (BookShelfFolderInfo folder : folders) {
                // Only ids are stored. Each id is matched to a shelf book by indexOf with a
                // BookInfo that holds just that id, so the match depends on BookInfo's equals, and
                // an id with no matching book is left out of getBookInfos.
                for (String bookId : folder.getBookIds()) {
                    BookInfo key = new BookInfo();
                    key.setBookId(bookId);
                    int index = getBooks().indexOf(key);
                    if (index >= 0) {
                        folder.getBookInfos().add(getBooks().get(index));
                    }
                }
            }
        }
        return folders;
    }

    public synchronized boolean isFolderNameExist(String name) {
        for (BookShelfFolderInfo folder : getFolders()) {
            // An exact, case-sensitive comparison, so a name with extra spaces counts as different
            // from its trimmed form.
            if (folder.getFolderName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Adds an empty folder; saveBookshelf keeps it. */
    public synchronized void createFolder(String name) {
        // A random UUID keeps ids apart even for folders with the same name.
        getFolders().add(new BookShelfFolderInfo(UUID.randomUUID().toString(), name));
    }

    /** Renames the folder and keeps the new name. */
    public synchronized void renameFolder(String folderId, String name) {
        for (BookShelfFolderInfo folder : getFolders()) {
            if (folder.getFolderId().equals(folderId)) {
                // Every folder with that id is renamed, and the new name is trimmed here, unlike
                // in createFolder.
                folder.setFolderName(name.trim());
            }
        }
        saveFolders();
    }

    /** Moves the selected books out of their folders into this one, and keeps the folders. */
    public synchronized void moveSelectedToFolder(BookShelfFolderInfo target) {
        for (BookShelfFolderInfo folder : getFolders()) {
            // Books are first taken out of every folder, the target included, so a book already in
            // the target isn't listed twice.
            folder.getBookInfos().removeAll(selectedBooks);
        }
        target.getBookInfos().addAll(selectedBooks);
        // The selection ends with the move.
        selectedBooks.clear();
        saveFolders();
    }

    /** Takes the selected books off the shelf and out of the folders; saveBookshelf keeps that. */
    public synchronized void removeSelectedBooks() {
        // removeAll matches by equals against the shelf list itself, which getBooks returns.
        getBooks().removeAll(selectedBooks);
        for (BookShelfFolderInfo folder : getFolders()) {
            folder.getBookInfos().removeAll(selectedBooks);
        }
    }

    /** Keeps the shelf's books in their order, and its folders. */
    public synchronized void saveBookshelf() {
        List<BookInfo> shelf = getBooks();
        // Positions follow list order, so any reordering of the list is kept as new positions.
        for (int i = 0; i < shelf.size(); i++) {
            shelf.get(i).setPosition(i);
        }
        bookDao.saveBooks(shelf, true);
        saveFolders();
    }

    private void saveFolders() {
        for (BookShelfFolderInfo folder : getFolders()) {
            // Ids are rebuilt from each folder's books right before writing, so the stored JSON
            // matches the in-memory folders.
            folder.getBookIds().clear();
            for (BookInfo book : folder.getBookInfos()) {
                folder.getBookIds().add(book.getBookId());
            }
        }
        // Uses the folders field directly, which the getFolders call in the loop above has filled.
        // It is called only from synchronized methods here, so it runs under the lock.
        PrefUtils.putString(FOLDERS_KEY, new Gson().toJson(folders));
    }

    public synchronized List<BookInfo> getSelectedBooks() {
        return selectedBooks;
    }

    /** Nothing is selected any more; the shelf page shows it. */
    public void resetSelection() {
        // The lock covers only the list change, and the redraw runs after the lock is released.
        synchronized (this) {
            selectedBooks.clear();
        }
        refreshBookshelf();
    }

    /** Selects the book, or unselects it when it is selected; with notify the shelf page redraws. */
    public void toggleBookSelection(BookInfo book, boolean notify) {
        synchronized (this) {
            // remove returns false when the book wasn't selected, and the book is then added, so
            // the call toggles.
            if (!selectedBooks.remove(book)) {
                selectedBooks.add(book);
            }
        }
        if (notify) {
            refreshBookshelf();
        }
    }

    /** Selects the books; with notify the shelf page redraws. */
    public void selectBooks(List<BookInfo> list, boolean notify) {
        synchronized (this) {
            for (BookInfo book : list) {
                // The contains check keeps duplicates out when a book is selected twice.
                if (!selectedBooks.contains(book)) {
                    selectedBooks.add(book);
                }
            }
        }
        if (notify) {
            refreshBookshelf();
        }
    }

    public synchronized void unselectBooks(List<BookInfo> list) {
        // No redraw happens here; the caller redraws when it needs to.
        selectedBooks.removeAll(list);
    }

    /** In edit mode a tap on a book selects it instead of opening it. */
    public void setEditMode(boolean editMode) {
        // refreshBookshelf runs straight after, so this belongs on the main thread.
        this.editMode = editMode;
        refreshBookshelf();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Lets the shelf page show that edit mode changed. */
    public void notifyEditModeChanged() {
        refreshBookshelf();
    }

    /** Whether a book's long-press menu is up. */
    public void setMenuShowing(boolean menuShowing) {
        this.menuShowing = menuShowing;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public BookshelfPage getBookshelfPage() {
        return bookshelfPage;
    }

    public void setBookshelfPage(BookshelfPage bookshelfPage) {
        this.bookshelfPage = bookshelfPage;
    }

    /** The shelf page shows the shelf as it is now (call on the main thread). */
    public void refreshBookshelf() {
        // Does nothing until a page registers.
        if (bookshelfPage != null) {
            bookshelfPage.reload();
        }
    }

    /** Opens the book in the reader, at the chapter and offset it was read at. */
    public void openBook(BookInfo book) {
        // A book imported from a file (its id is the file's path) opens in the local reader.
        if (new File(book.getBookId()).isFile()) {
            // Needs a registered page, because the page's activity starts the reader.
            bookshelfPage.getHostActivity().startActivity(new Intent(bookshelfPage.getHostActivity(), MyBookActivity.class)
                    .putExtra(MyBookActivity.EXTRA_BOOK_PATH, book.getBookId()));
            return;
        }
        ChapterInfo chapter = book.getChapterInfo();
        // The book's saved chapter info gives the chapter number, chapter id and offset to resume
        // at.
        DialogPushHelper.openBookReader(bookshelfPage.getHostActivity(), book.getBookId(), chapter.getChapterNum(),
                chapter.getChapterId(), chapter.getBookOffset(), book.getChapterTotalSize(), false);
    }

    /**
     * Gives a borrowed book back to the library; once the server has taken it, it leaves the shelf
     * and the callback (when given) gets it.
     */
    public void returnBook(BaseActivity activity, BookInfo book, CallBackInterface callback) {
        // The dialog stays up until ReturnBookCallback.over closes it.
        AppUtils.showProgressDialog(activity, activity.getString(R.string.shelf_returning));
        new RequestBuilder().create(BorrowApi.class).returnBook(book.getBookId())
                .enqueue(new ReturnBookCallback(this, book, callback));
    }

    /**
     * Borrows the book with the user's library card, from the reader's lock page; the callback gets
     * Boolean.TRUE once borrowed. Without a card the card on offer shows.
     */
    public void borrowBook(BaseActivity activity, BookInfo book, CallBackInterface callback) {
        AppUtils.showProgressDialog(activity, activity.getString(R.string.reader_borrowing));
        // The dialog stays up until BorrowBookCallback.over closes it.
        new RequestBuilder().create(BorrowApi.class).borrowBook(book.getBookId())
                .enqueue(new BorrowBookCallback(activity, book, callback));
    }

    /** Takes the book off the shelf and out of its folder, keeps the shelf and shows it. */
    void removeBook(BookInfo book) {
        synchronized (this) {
            // Removal, folder cleanup and saving share one hold of the lock. saveBookshelf is
            // synchronized too, and Java locks are reentrant, so calling it here doesn't block.
            getBooks().remove(book);
            for (BookShelfFolderInfo folder : getFolders()) {
                folder.getBookInfos().remove(book);
            }
            saveBookshelf();
        }
        // Redrawn outside the lock, like the selection methods.
        refreshBookshelf();
    }
}
