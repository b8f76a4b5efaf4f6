/*
 * Holds the reader's position and turns it into pages lazily. setPendingChapter records what to
 * open, showPending stores the loaded chapter and its text and drops the old pages, and the first
 * getCurrentPage lays them out through PageBuilder and picks the page. clearCache keeps the place
 * as an offset, so a later layout with new metrics lands on the same text. Bookmarks live in
 * BookMarkDao under a key made of the book's id and the chapter's number, and each page's
 * bookmarked flag is read from there at layout time.
 */
package com.telranex.android.view.reader.layout;

import com.telranex.android.common.database.BookMarkDao;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.model.BookMarkInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.reader.BookActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the page reader reads: the book, the chapter asked for (pending while it loads), the chapter
 * shown with its text laid out in pages (laid out again after a clearCache), and the page shown.
 */
public class ReadState {
    private final BookActivity activity;
    private final BookInfo book;
    private ChapterInfo pendingChapter;
    private int pendingOffset;
    private boolean toLastPage;
    private ChapterInfo chapter;
    private String text;
    private List<ReaderPage> pages;
    private int index;

    public ReadState(BookActivity activity, BookInfo book) {
        this.activity = activity;
        this.book = book;
    }

    public BookInfo getBookInfo() {
        return book;
    }

    /** The chapter asked for last. */
    public ChapterInfo getPendingChapter() {
        return pendingChapter;
    }

    /** Where in the pending chapter it is to open. */
    public int getPendingOffset() {
        return pendingOffset;
    }

    /** Asks for the chapter, to be opened at the page that holds the offset, or at its last page. */
    public void setPendingChapter(ChapterInfo chapter, int offset, boolean toLastPage) {
        this.pendingChapter = chapter;
        this.pendingOffset = offset;
        this.toLastPage = toLastPage;
    }

    /** The pending chapter arrived (as chapter, with its text; null for a page without text). */
    public void showPending(ChapterInfo chapter, String text) {
        this.chapter = chapter;
        this.text = text;
        pages = null;
    }

    /** Lays the chapter shown out in pages, at the page asked for. */
    public void preparePages() {
        pages = PageBuilder.build(activity, chapter, book.getBookName(), text);
        // Relies on build returning at least one page. Without toLastPage, the loop keeps the last
        // page that starts at or before pendingOffset. With pages starting at 0, 500 and 1000 and
        // an offset of 700, index ends at 1; an offset before the first page leaves index at 0.
        index = toLastPage ? pages.size() - 1 : 0;
        for (int i = 0; !toLastPage && i < pages.size(); i++) {
            if (pages.get(i).getChapter().getBookOffset() <= pendingOffset) {
                index = i;
            }
        }
        // Reset so that a layout after clearCache goes by the saved offset and not to the last
        // page again.
        toLastPage = false;
        for (ReaderPage page : pages) {
            // A page is marked when any bookmark lies between its start and its start plus
            // pageOffset. Pages without lines, such as a cover, are never marked.
            page.bookmarked = page.getLineCount() > 0 && !new BookMarkDao().queryBookMarks(bookmarkKey(),
                    page.getChapter().getBookOffset(), page.getChapter().getBookOffset() + page.pageOffset).isEmpty();
        }
    }

    /** Forgets the pages, so that they are laid out again (with new metrics) at the same place. */
    public void clearCache() {
        if (pages != null) {
            // Nothing is saved while no pages exist, so a pending offset not yet used stays as it
            // was asked.
            pendingOffset = pages.get(index).getChapter().getBookOffset();
            pages = null;
        }
    }

    /** The type or spacing changed: the pages are laid out again at the same place. */
    public void updateSettings(BookSettingInfo settings) {
        clearCache();
    }

    public ReaderPage getCurrentPage() {
        // Lays the pages out on first use; returns null while no chapter has been shown.
        if (pages == null && chapter != null) {
            preparePages();
        }
        return pages == null ? null : pages.get(index);
    }

    public ReaderPage getPrevPage() {
        // Neither neighbour lays out pages. Both are null until getCurrentPage has run, and also
        // at the chapter's edges.
        return pages != null && index > 0 ? pages.get(index - 1) : null;
    }

    public ReaderPage getNextPage() {
        return pages != null && index < pages.size() - 1 ? pages.get(index + 1) : null;
    }

    /** Moves to the chapter's next or previous page. */
    public void turn(boolean forward) {
        // Clamped to the chapter: going forward on the last of 5 pages keeps index at 4. Pages
        // must already be laid out, or this throws.
        index = Math.max(0, Math.min(pages.size() - 1, index + (forward ? 1 : -1)));
    }

    /** Adds a bookmark to the page shown, or takes its bookmark away; keep stores the change. */
    public void toggleBookmark(boolean keep) {
        ReaderPage page = getCurrentPage();
        // The flag flips even when keep is false, so the page shows the change without it being
        // stored.
        page.bookmarked = !page.bookmarked;
        if (!keep) {
            return;
        }
        BookMarkDao dao = new BookMarkDao();
        int start = page.getChapter().getBookOffset();
        if (page.bookmarked) {
            BookMarkInfo mark = new BookMarkInfo();
            mark.setBookPath(bookmarkKey());
            mark.setOffset(start);
            mark.setFirstLine(page.getChapter().getChapterName());
            mark.setTime(AppUtils.getCurrentTime());
            dao.addBookMarks(Collections.singletonList(mark));
        } else {
            // Removal deletes every bookmark in the page's range, not only one at its start.
            for (BookMarkInfo mark : dao.queryBookMarks(bookmarkKey(), start, start + page.pageOffset)) {
                dao.deleteBookMark(bookmarkKey(), mark.getOffset());
            }
        }
    }

    /** Bookmarks are kept per chapter. */
    /** The book's bookmarks, chapter by chapter; each one's path ends in its chapter's number. */
    public List<BookMarkInfo> getBookmarks() {
        List<BookMarkInfo> marks = new ArrayList<BookMarkInfo>();
        for (ChapterInfo each : activity.getCatalog().getChapterList()) {
            // Each chapter in the catalogue is queried over the whole offset range, from 0 to
            // Integer.MAX_VALUE.
            marks.addAll(new BookMarkDao().queryBookMarks(book.getBookId() + "/" + each.getChapterNum(), 0, Integer.MAX_VALUE));
        }
        return marks;
    }

    private String bookmarkKey() {
        // Needs a chapter to be shown. The key's form must match the one getBookmarks builds.
        return book.getBookId() + "/" + chapter.getChapterNum();
    }
}
