/*
 * Runs CommentAddCallback's success handling first and only then has the activity load its
 * comments again.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.CommentAddData;

/**
 * After a comment is posted from the detail page, shows the comments again with it among them.
 */
class CommentPostCallback extends CommentAddCallback {

    CommentPostCallback(BookInfoActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(RetrofitResult<CommentAddData> data) {
        super.onSuccess(data);
        activity.loadComments();
    }
}
