/*
 * The static load tries the chapter cache first. On a miss it GETs the chapter, or POSTs it with
 * autoBuy, renews the session once on 152, and caches any text it gets. The task runs load in the
 * background and passes the ChapterContentInfo to an optional callback. The other chapter and
 * reading-page tasks call load directly.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterContentInfo;
import com.telranex.android.model.ChapterInfo;

/**
 * Loads a chapter for reading; the callback gets it (a paid chapter not bought comes back locked,
 * chapter type 2 with its price, and no text).
 */
class LoadChapterTask extends BaseTask {
    final UserTaskManager manager;
    final BookInfo book;
    final ChapterInfo chapter;
    final CallBackInterface callback;

    LoadChapterTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, BookInfo book, ChapterInfo chapter, CallBackInterface callback) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.book = book;
        this.chapter = chapter;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        return load(manager, book.getBookId(), chapter);
    }

    /** The chapter's text from the chapter cache, else from the server, cached once it may be read. */
    static ChapterContentInfo load(UserTaskManager manager, String bookId, ChapterInfo chapter) throws Exception {
        // This form never buys anything: autoBuy is false.
        return load(manager, bookId, chapter, false);
    }

    /** As load; with autoBuy a paid chapter not bought yet is bought on the way when the coins cover it. */
    static ChapterContentInfo load(UserTaskManager manager, String bookId, ChapterInfo chapter, boolean autoBuy) throws Exception {
        // The cache is keyed by bookId and chapter number, not by chapter id.
        String text = ChapterCacheUtils.readChapter(bookId, chapter.getChapterNum());
        if (text != null) {
            // On a cache hit no server call is made, so autoBuy has no effect and the chapter is
            // built from the stored text.
            return new ChapterContentInfo(chapter, text);
        }
        // For bookId "42" and chapter number 7 the path is "book/42/chapter/7".
        String path = "book/" + bookId + "/chapter/" + chapter.getChapterNum();
        ChapterContentInfo content = fetch(manager, path, autoBuy);
        // After a renewal, the retry uses the same autoBuy choice as the first request.
        if (content.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            content = fetch(manager, path, autoBuy);
        }
        // Only replies that carry text are cached. A locked chapter has none, so it is not cached
        // and will be asked for again, for example after buying it.
        if (content.getContent() != null) {
            ChapterCacheUtils.saveChapter(bookId, chapter.getChapterNum(), content.getContent());
        }
        return content;
    }

    private static ChapterContentInfo fetch(UserTaskManager manager, String path, boolean autoBuy) throws Exception {
        // autoBuy turns the GET into a POST of the same path with the pair "autoBuy" = "1".
        return autoBuy ? manager.api.post(path, ChapterContentInfo.class, "autoBuy", "1")
                : manager.api.get(path, ChapterContentInfo.class);
    }

    @Override
    public void onPostResult(Object result) {
        if (callback != null) {
            callback.callBack(result);
        }
    }
}
