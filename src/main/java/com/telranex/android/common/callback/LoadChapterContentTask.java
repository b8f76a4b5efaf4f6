/*
 * Loads a chapter's text through LoadChapterTask.load, which reads the cache first and renews the
 * session once on 152. The result goes to an optional Handler and then to an optional callback, in
 * that order.
 */
package com.telranex.android.common.callback;

import android.app.Activity;
import android.os.Handler;

import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterContentInfo;
import com.telranex.android.model.ChapterInfo;

/**
 * Loads a chapter like LoadChapterTask and also hands it to the handler (what: the server's
 * status, obj: the chapter).
 */
class LoadChapterContentTask extends BaseTask {
    final UserTaskManager manager;
    final Handler handler;
    final CallBackInterface callback;
    final BookInfo book;
    final ChapterInfo chapter;

    LoadChapterContentTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, Handler handler, CallBackInterface callback, BookInfo book,
            ChapterInfo chapter) {
        super(activity, api, message, showProgress, onlyLogin, showError);
        this.manager = manager;
        this.handler = handler;
        this.callback = callback;
        this.book = book;
        this.chapter = chapter;
    }

    @Override
    public Object doInBackground() throws Exception {
        // Only the book's id is used, together with the chapter passed in; autoBuy is off.
        return LoadChapterTask.load(manager, book.getBookId(), chapter);
    }

    @Override
    public void onPostResult(Object result) {
        if (handler != null) {
            // The handler is sent a message with msg.what set to the reply's status and obj set to
            // the ChapterContentInfo.
            handler.obtainMessage(((ChapterContentInfo) result).getResponseInfo().getStatus(), result).sendToTarget();
        }
        // The callback runs after the handler message is queued. Either one may be null.
        if (callback != null) {
            callback.callBack(result);
        }
    }
}
