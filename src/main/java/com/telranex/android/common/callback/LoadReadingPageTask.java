/*
 * In the background the task loads the chapter, buying it on the way when wantBuy is set. It then
 * updates the shelved book's reading position and fetches the pictures the text refers to. Only
 * after that does the BookActivity get the chapter, or the failure, on the result side. The
 * reader, the flags and the chapter are fixed at construction.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.common.callback.download.AppDownloadRequest;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.ChapterContentInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.reader.BookActivity;

import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the chapter the reader turns to. With saveProgress a book on the shelf keeps it as the
 * chapter it is read at, and the server learns the reading status when there is a network. The pictures of the text are
 * fetched with it; then the reader lays the chapter out, or, when it could not be had, offers to
 * load it again.
 */
class LoadReadingPageTask extends BaseTask {
    /**
     * The pattern matches only a double-quoted src placed directly after "<img ". Group 1 captures
     * the address between the quotes.
     */
    private static final Pattern IMAGE = Pattern.compile("<img src=\"([^\"]+)\"");
    final UserTaskManager manager;
    final BookInfo book;
    final ChapterInfo chapter;
    final boolean saveProgress;
    final boolean showLoading;
    final BookActivity reader;
    final boolean wantBuy;

    LoadReadingPageTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, BookInfo book, ChapterInfo chapter, boolean saveProgress,
            boolean showLoadError, boolean showLoading, Activity target, boolean wantBuy) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.book = book;
        this.chapter = chapter;
        this.saveProgress = saveProgress;
        this.showLoading = showLoading;
        // target must be a BookActivity; any other Activity fails this cast when the task is
        // built.
        this.reader = (BookActivity) target;
        this.wantBuy = wantBuy;
    }

    @Override
    public Object doInBackground() throws Exception {
        // wantBuy is passed on as autoBuy.
        ChapterContentInfo content = LoadChapterTask.load(manager, book.getBookId(), chapter, wantBuy);
        BookDao dao = new BookDao();
        // The shelf lookup always runs, but its result is used only when progress is to be saved.
        BookInfo shelved = dao.getBook(book.getBookId());
        // Progress moves only when text came back and the book is on the shelf. A locked chapter
        // with no text leaves the saved position unchanged.
        if (saveProgress && content.getContent() != null && shelved != null) {
            shelved.getChapterInfo().setChapterId(chapter.getChapterId());
            shelved.getChapterInfo().setChapterNum(chapter.getChapterNum());
            shelved.getChapterInfo().setChapterName(chapter.getChapterName());
            // The offset is reset to 0 so the saved position points to the start of the new
            // chapter.
            shelved.getChapterInfo().setBookOffset(0);
            dao.saveBooks(Collections.singletonList(shelved), false);
            // The upload uses the book id and the chapter id of the chapter just loaded.
            manager.uploadReadingStatus(book.getBookId(), chapter.getChapterId());
        }
        if (content.getContent() != null) {
            // Pictures are fetched before doInBackground returns, so the reader gets the chapter
            // only after every picture has been tried.
            fetchPictures(content.getContent());
        }
        return content;
    }

    /** Fetches the pictures the text shows (its lines {@code <img src="...">}) into the download cache. */
    private static void fetchPictures(String text) {
        Matcher image = IMAGE.matcher(text);
        while (image.find()) {
            AppDownloadRequest request = new AppDownloadRequest();
            // The captured src goes through AppUtils.buildUrl before it is used for both the check
            // and the download.
            String url = AppUtils.buildUrl(image.group(1));
            request.setUrl(url);
            try {
                // A picture already downloaded is skipped. New ones are saved in
                // AppConstants.CACHE_DIR under the file name of this same request.
                if (!request.isDownloaded()) {
                    ChapterCacheUtils.downloadFile(url, AppConstants.CACHE_DIR, request.getFile().getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The reader lays the chapter out and shows it. */
    @Override
    public void onPostResult(Object result) {
        // showLoading is passed on unchanged so the reader can handle its loading display.
        reader.onChapterLoaded(chapter, (ChapterContentInfo) result, showLoading);
    }

    /** The reader offers to load the chapter again. */
    @Override
    public void onError(Exception e) {
        // Base error handling runs first. The reader then gets the chapter and the exception so it
        // can offer to load the chapter again.
        super.onError(e);
        reader.onChapterFailed(chapter, e, showLoading);
    }
}
