/*
 * Picks one entry from the book's chapter list and loads its text with LoadChapterTask.load. Both
 * steps go through static loaders shared with the other chapter tasks, so caching and session
 * renewal behave the same. The callback gets the chapter or null.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterContentInfo;
import com.telranex.android.model.ChapterInfo;

/**
 * Loads the chapter of a book that the reader asks for by its id (the first chapter when the id is
 * not in the book's list); the callback gets it, or null when the book has no such chapter.
 */
class LoadChapterByIdTask extends BaseTask {
    final UserTaskManager manager;
    final String bookId;
    final String chapterId;
    final CallBackInterface callback;

    LoadChapterByIdTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean firstLoad, String bookId, String chapterId, boolean saveProgress,
            CallBackInterface callback, boolean refreshing) {
        // firstLoad is passed where the base task expects its showError flag.
        super(activity, api, message, showProgress, onlyLogin, firstLoad);
        this.manager = manager;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        ChapterInfo wanted = null;
        // forceRefresh is false, so the list on the device is used and the server is asked only
        // when that list is empty.
        for (ChapterInfo chapter : LoadChapterListTask.load(manager, bookId, false)) {
            // The first entry is taken at once and replaced by any entry whose id matches. The
            // loop never breaks, so with several matches the last one wins. For example, with list
            // [a, b, c] and id "b", wanted goes a → b and stays b. With id "z" it stays a.
            if (wanted == null || chapter.getChapterId().equals(chapterId)) {
                wanted = chapter;
            }
        }
        // wanted stays null only when the chapter list is empty; then no chapter request is made.
        return wanted == null ? null : LoadChapterTask.load(manager, bookId, wanted);
    }

    @Override
    public void onPostResult(Object result) {
        if (callback != null) {
            // A null result passes through the cast and reaches the callback as null.
            callback.callBack((ChapterContentInfo) result);
        }
    }
}
