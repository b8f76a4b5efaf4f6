/*
 * Runs a batch download as a BaseTask. execute marks the book as downloading, and doInBackground
 * fetches each chapter's content through ApiService and stores it with ChapterCacheUtils.
 * onPostResult or onError then clears the mark before the owning activity or the base class hears
 * of the outcome. The mark lives both on the shelf's in-memory BookInfo and in the database
 * through BookDao, so markDownloading always sets or clears both together.
 */
package com.telranex.android.view.listPage;

import com.telranex.android.common.callback.ApiService;
import com.telranex.android.common.callback.BaseTask;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.ChapterContentInfo;
import com.telranex.android.model.json.result.BatchDownloadListResultInfo;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;

import java.util.List;

/**
 * Downloads chapters of a book from the server into the chapter cache, where the reader finds
 * them without a network. Meanwhile the book's shelf row is marked as downloading, so that it
 * opens only once the download ends.
 */
class BatchDownloadTask extends BaseTask {
    final BatchDownloadActivity owner;
    final String bookId;
    final List<BatchDownloadListResultInfo> chapters;

    BatchDownloadTask(BatchDownloadActivity owner, String bookId, List<BatchDownloadListResultInfo> chapters) {
        super(owner, new ApiService(), null, false, false, true);
        this.owner = owner;
        this.bookId = bookId;
        this.chapters = chapters;
    }

    @Override
    public void execute() {
        // The mark is set before super.execute starts the work, so it already stands while the
        // first chapter is fetched.
        markDownloading(true);
        super.execute();
    }

    /**
     * Marks the book's shelf row, and the shelf's copy of the book that the reader saves its
     * position with, so that neither save takes the mark back.
     */
    private void markDownloading(boolean downloading) {
        for (BookInfo book : BookshelfManager.getInstance().getBooks()) {
            // Every shelf entry with this id is marked, not just the first, so duplicate entries
            // stay in step.
            if (book.getBookId().equals(bookId)) {
                book.setSerialDownloadFlag(downloading);
            }
        }
        new BookDao().saveSerialDownloadFlag(bookId, downloading);
    }

    @Override
    public Object doInBackground() throws Exception {
        for (BatchDownloadListResultInfo chapter : chapters) {
            // Chapters are fetched one after another in list order. An exception from api.get
            // leaves doInBackground at once, and the chapters saved before it stay in the cache.
            ChapterContentInfo content = api.get("book/" + bookId + "/chapter/" + chapter.getChapterNum(), ChapterContentInfo.class);
            // A chapter whose content comes back null is not cached, and the loop goes on with the
            // next one.
            if (content.getContent() != null) {
                ChapterCacheUtils.saveChapter(bookId, chapter.getChapterNum(), content.getContent());
            }
        }
        // onPostResult does not read this value; it uses the chapters field.
        return chapters;
    }

    @Override
    public void onPostResult(Object result) {
        // The mark is cleared before the activity is told, so anything it redraws already sees the
        // book as no longer downloading.
        markDownloading(false);
        owner.onChaptersCached(chapters);
    }

    @Override
    public void onError(Exception e) {
        markDownloading(false);
        super.onError(e);
    }
}
