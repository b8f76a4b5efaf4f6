/*
 * The static load decides between the chapter list stored on the device and the server's list, and
 * it stores a successful server list. The task runs load in the background and hands the list to a
 * DataCallback. Its onError turns any failure into an empty list. LoadChapterByIdTask calls load
 * directly, so failures there reach its own onError instead.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.common.database.ChapterDao;
import com.telranex.android.model.BookDirectoryList;
import com.telranex.android.model.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's chapter list: the one kept on the device, unless forceRefresh or none is kept; then
 * the server's, which is kept from then on. The callback gets the list (empty when the server
 * refuses or cannot be reached).
 */
class LoadChapterListTask extends BaseTask {
    final UserTaskManager manager;
    final String bookId;
    final boolean forceRefresh;
    final DataCallback callback;

    LoadChapterListTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String bookId, boolean forceRefresh, DataCallback callback) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.bookId = bookId;
        this.forceRefresh = forceRefresh;
        this.callback = callback;
    }

    @Override
    public Object doInBackground() throws Exception {
        return load(manager, bookId, forceRefresh);
    }

    static List<ChapterInfo> load(UserTaskManager manager, String bookId, boolean forceRefresh) throws Exception {
        // A new ChapterDao is created for each call. The same dao both reads the stored list and
        // saves the fresh one.
        ChapterDao dao = new ChapterDao();
        List<ChapterInfo> chapters = dao.getChapters(bookId);
        // An empty stored list counts as nothing stored, so the server is asked even when
        // forceRefresh is false.
        if (!forceRefresh && !chapters.isEmpty()) {
            return chapters;
        }
        // For bookId "42" the path is "book/42/chapters".
        BookDirectoryList directory = manager.api.get("book/" + bookId + "/chapters", BookDirectoryList.class);
        // A single renewal and retry happens on 152. If the retry gives 152 again, that reply
        // continues to the checks below.
        if (directory.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            directory = manager.api.get("book/" + bookId + "/chapters", BookDirectoryList.class);
        }
        // Only a status 100 reply is stored. Other statuses return their list without touching the
        // device copy, so a later call asks the server again.
        if (directory.getResponseInfo().getStatus() == 100) {
            dao.insertChapters(directory.getChapterList(), true);
        }
        return directory.getChapterList();
    }

    @Override
    public void onPostResult(Object result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /** Without the server the callback gets an empty list. */
    @Override
    public void onError(Exception e) {
        // Base error handling runs first. The callback then always gets a list, empty in this
        // case, so callers need no separate failure path.
        super.onError(e);
        onPostResult(new ArrayList<ChapterInfo>());
    }
}
