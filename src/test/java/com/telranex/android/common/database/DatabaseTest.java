/*
 * Checks that the local database access objects store and read back books, chapters, bookmarks,
 * search tags, the shelf bottom banner and popup messages. Each test gets an empty database from
 * the @Before hook. Mid-test restarts check that rows survive a reopen. The search-history test
 * also switches the current user in ApplicationData, because tags are stored per user. The popup
 * test does the same per user through user-keyed unique ids.
 */
package com.telranex.android.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telranex.android.AppHost;
import com.google.gson.Gson;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.database.ormlite.dao.PopMessageDao;
import com.telranex.android.common.database.ormlite.table.PopMessageModel;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookMarkInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.model.OperationBottom;
import com.telranex.android.model.UserInfo;
import com.telranex.android.view.customControls.TagListView.Tag;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Runs before every test so that rows written by other tests never leak in; exact counts such
     * as size() == 2 depend on starting empty.
     */
    @Before
    public void freshDatabase() throws Exception {
        AppHost.restartDatabase();
    }

    /**
     * Builds the smallest book the shelf needs; position is what orders the shelf, as the ordering
     * test shows.
     */
    private static BookInfo book(String id, int position) {
        BookInfo book = new BookInfo();
        book.setBookId(id);
        book.setBookName("book " + id);
        book.setPosition(position);
        return book;
    }

    @Test
    public void booksChaptersAndBookmarksReadBackAfterARestart() throws Exception {
        // The chapter fields set on the book's embedded ChapterInfo are saved with the book and
        // come back through getBook, without any ChapterDao call.
        BookInfo book = book("7", 0);
        book.getChapterInfo().setChapterId("7002");
        book.getChapterInfo().setChapterNum(2);
        book.getChapterInfo().setBookOffset(420);
        new BookDao().saveBooks(Collections.singletonList(book), false);
        ChapterInfo chapter = new ChapterInfo();
        chapter.setBookID("7");
        chapter.setChapterNum(2);
        chapter.setChapterName("two");
        new ChapterDao().insertChapters(Collections.singletonList(chapter), false);
        BookMarkInfo mark = new BookMarkInfo();
        mark.setBookPath("/books/a.txt");
        mark.setOffset(1200);
        mark.setFirstLine("first line");
        new BookMarkDao().addBookMarks(Collections.singletonList(mark));

        // Reopening the database between write and read proves the rows were persisted rather than
        // held in memory.
        AppHost.restartDatabase();

        BookInfo read = new BookDao().getBook("7");
        assertEquals("book 7", read.getBookName());
        assertEquals("7002", read.getChapterInfo().getChapterId());
        assertEquals(420, read.getChapterInfo().getBookOffset());
        assertEquals("two", new ChapterDao().getChapters("7").get(0).getChapterName());
        // The range 1000 to 1500 brackets the stored offset 1200, so the bookmark is found by
        // range rather than by exact offset.
        List<BookMarkInfo> marks = new BookMarkDao().queryBookMarks("/books/a.txt", 1000, 1500);
        assertEquals("first line", marks.get(0).getFirstLine());
        // Deletion names the path and the exact offset; the 0 to Integer.MAX_VALUE query then
        // covers every offset to show nothing remains.
        new BookMarkDao().deleteBookMark("/books/a.txt", 1200);
        assertTrue(new BookMarkDao().queryBookMarks("/books/a.txt", 0, Integer.MAX_VALUE).isEmpty());
    }

    @Test
    public void shelfKeepsItsOrderAndReplacingDropsTheRest() {
        BookDao dao = new BookDao();
        // Saved as b (position 1) then a (position 0), yet a comes back first, so getBooks orders
        // by position and not by insertion.
        dao.saveBooks(Arrays.asList(book("b", 1), book("a", 0)), false);
        assertEquals("a", dao.getBooks().get(0).getBookId());
        // Passing true replaces the whole shelf: only c is left, and a is no longer found.
        dao.saveBooks(Collections.singletonList(book("c", 0)), true);
        assertEquals(1, dao.getBooks().size());
        assertNull(dao.getBook("a"));
    }

    @Test
    public void booksUpdatedSinceATimeAreFound() throws Exception {
        BookDao dao = new BookDao();
        dao.saveBooks(Collections.singletonList(book("old", 0)), false);
        // The stored row's own timestamp becomes the cutoff, so only later saves should count as
        // updated.
        String since = dao.getBook("old").getTimeStamp();
        // Waits just over a second so the second save gets a timestamp later than the cutoff.
        Thread.sleep(1100);
        dao.saveBooks(Collections.singletonList(book("new", 1)), false);
        List<BookInfo> updated = dao.getBooksUpdatedSince(since);
        assertEquals(1, updated.size());
        assertEquals("new", updated.get(0).getBookId());
        // An empty cutoff returns every book, both old and new.
        assertEquals(2, dao.getBooksUpdatedSince("").size());
    }

    @Test
    public void chaptersAlreadyStoredStayUnlessReplaced() {
        ChapterDao dao = new ChapterDao();
        ChapterInfo chapter = new ChapterInfo();
        chapter.setBookID("9");
        chapter.setChapterNum(1);
        chapter.setChapterName("old");
        // Inserting the same book and chapter number again with false keeps the stored "old" name;
        // only the true call overwrites it.
        dao.insertChapters(Collections.singletonList(chapter), false);
        chapter.setChapterName("new");
        dao.insertChapters(Collections.singletonList(chapter), false);
        assertEquals("old", dao.getChapters("9").get(0).getChapterName());
        dao.insertChapters(Collections.singletonList(chapter), true);
        assertEquals("new", dao.getChapters("9").get(0).getChapterName());
    }

    @Test
    public void searchHistoryBelongsToTheUserWhoSearched() {
        SearchHistoryDao dao = new SearchHistoryDao();
        // The repeated "dragon" tag is stored once, which is why the count is 2 and not 3.
        dao.saveTag(new Tag("dragon", 1));
        dao.saveTag(new Tag("sea", 1));
        dao.saveTag(new Tag("dragon", 1));
        assertEquals(2, dao.getTags().size());

        UserInfo other = new UserInfo();
        other.setUsername("reader2");
        // Switching to reader2 hides the first user's tags; reader2's "star" tag is then removed
        // by clearHistory.
        ApplicationData.instance.getUserManager().setUserInfo(other);
        assertTrue(dao.getTags().isEmpty());
        dao.saveTag(new Tag("star", 2));
        dao.clearHistory();
        assertTrue(dao.getTags().isEmpty());

        // Going back to a UserInfo without a username shows the two earlier tags again, proving
        // clearHistory only cleared reader2's tags.
        ApplicationData.instance.getUserManager().setUserInfo(new UserInfo());
        assertEquals(2, dao.getTags().size());
    }

    @Test
    public void shelfBottomBannerIsStoredAndItsStateUpdated() {
        OperationBottomDao dao = new OperationBottomDao();
        OperationBottom bottom = new OperationBottom();
        bottom.setBookshelfSlotsId("slot1");
        bottom.setUrl("/html/activity");
        bottom.setEndTime(1500L);
        dao.insertBottom(bottom);
        bottom.setState(1);
        // updateState rewrites the stored banner's state, which getBottom then reads back as 1.
        dao.updateState(bottom);
        OperationBottom read = dao.getBottom();
        assertEquals("/html/activity", read.getUrl());
        assertEquals(1500L, read.getEndTime());
        assertEquals(1, read.getState());
        dao.deleteAll();
        // After deleteAll, getBottom still returns an object, but with no slot id, rather than
        // null.
        assertNull(dao.getBottom().getBookshelfSlotsId());
    }

    @Test
    public void popMessagesAreKeptPerUserAndDroppedByPosition() {
        PopMessageDao dao = new PopMessageDao();
        // The popup is built from JSON with id "5" and showPosition 1, the way a server reply
        // would fill it.
        PopMessageModel popup = new Gson().fromJson("{\"id\":\"5\",\"showPosition\":1}", PopMessageModel.class);
        popup.setLocalShownTimes(2);
        // The same popup is saved for two users; getUniqueId(user) gives each user a separate row,
        // so each keeps its own shown count.
        dao.save(popup, "ann");
        dao.save(popup, "bob");
        assertEquals(2, dao.findByUniqueId(popup.getUniqueId("ann")).getLocalShownTimes());

        // Deleting by position is limited to ann, so bob's row at position 1 stays.
        dao.deleteByShowPosition(1, "ann");
        assertNull(dao.findByUniqueId(popup.getUniqueId("ann")));
        assertEquals(1, dao.findByUniqueId(popup.getUniqueId("bob")).getShowPosition());
    }
}
