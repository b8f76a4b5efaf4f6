/*
 * Fetches a book through LoadBookInfoTask.fetch, including its single renewal on 152, and posts
 * the result to a Handler.
 */
package com.telranex.android.common.callback;

import android.app.Activity;
import android.os.Handler;

import com.telranex.android.model.BookInfo;

/**
 * Fetches a book's details and hands them to the handler (what: the server's status, obj: the book).
 */
class LoadBookInfoWithHandlerTask extends BaseTask {
    final UserTaskManager manager;
    final String bookId;
    final Handler handler;

    LoadBookInfoWithHandlerTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String bookId, Activity target, Handler handler) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.bookId = bookId;
        this.handler = handler;
    }

    @Override
    public Object doInBackground() throws Exception {
        // A session renewal and retry happen inside fetch, so the handler sees 152 only when the
        // retry failed too.
        return LoadBookInfoTask.fetch(manager, bookId);
    }

    @Override
    public void onPostResult(Object result) {
        // The handler must not be null. Receivers can switch on msg.what, which holds the final
        // status, and cast obj to BookInfo.
        handler.obtainMessage(((BookInfo) result).getResponseInfo().getStatus(), result).sendToTarget();
    }
}
