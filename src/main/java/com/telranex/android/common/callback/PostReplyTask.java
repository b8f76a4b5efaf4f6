/*
 * Sends the book id, the id of the comment answered and the reply text to comment/reply as
 * name-value pairs through ServerPostTask. ServerPostTask makes the request, retries once on an
 * expired session and calls the callback. The answer is read as a CommentListInfo.
 */
package com.telranex.android.common.callback;

import android.app.Activity;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.CommentListInfo;

/**
 * Posts a reply to a comment on a book (commentId: the comment answered); the callback gets the
 * book's comments as the server now holds them.
 */
class PostReplyTask extends ServerPostTask {

    PostReplyTask(UserTaskManager manager, Activity activity, ApiService api, String message, boolean showProgress,
            boolean onlyLogin, boolean showError, String bookId, String commentId, String replyContent, Activity target,
            CallBackInterface callback) {
        super(manager, activity, api, message, showProgress, onlyLogin, showError, callback, "comment/reply",
                CommentListInfo.class, "bookId", bookId, "commentId", commentId, "content", replyContent);
    }
}
