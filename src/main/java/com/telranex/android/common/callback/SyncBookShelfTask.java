/*
 * Joins the ids of every book on the local shelf into one string and posts it to shelf/sync. On
 * status 152 it renews the session and posts again. On status 100 it adds each book of the
 * answer's history list through BookshelfManager.
 */
package com.telranex.android.common.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookShelfInfo;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs the shelf with the user's shelf on the server: the server learns the books on this
 * device, and the books it holds that this device lacks go on the shelf here.
 */
class SyncBookShelfTask extends BaseTask {
    final UserTaskManager manager;

    SyncBookShelfTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
    }

    @Override
    public Object doInBackground() throws Exception {
        List<String> ids = new ArrayList<String>();
        for (BookInfo book : BookshelfManager.getInstance().getBooks()) {
            ids.add(book.getBookId());
        }
        // For a shelf with books a, b and c this gives a,b,c; an empty shelf sends an empty
        // string.
        String bookIds = TextUtils.join(",", ids);
        BookShelfInfo cloud = api.post("shelf/sync", BookShelfInfo.class, "bookIds", bookIds);
        if (cloud.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            // Written out here because this class extends BaseTask, not ServerPostTask; it still
            // retries only once.
            cloud = api.post("shelf/sync", BookShelfInfo.class, "bookIds", bookIds);
        }
        if (cloud.getResponseInfo().getStatus() == 100) {
            for (BookInfo book : cloud.getHistoryList()) {
                BookshelfManager.getInstance().addBook(book);
            }
        }
        return cloud;
    }

    /**
     * Nothing is handed on, so whoever launches this task gets no result back.
     */
    @Override
    public void onPostResult(Object result) {
    }
}
