/*
 * Posts a book id and comment text to "comment/post" through ServerPostTask, and reads the reply
 * as a CommentListInfo.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.CommentListInfo;

/**
 * Posts a comment on a book; the callback gets the book's comments as the server now holds them.
 */
class PostCommentTask extends ServerPostTask {

    PostCommentTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String bookId, String content, Activity target, CallBackInterface callback) {
        // The arguments after the reply class are name/value pairs, "bookId" and "content". The
        // target activity is not passed on.
        super(manager, activity, api, message, showProgress, onlyLogin, showError, callback, "comment/post",
                CommentListInfo.class, "bookId", bookId, "content", content);
    }
}
