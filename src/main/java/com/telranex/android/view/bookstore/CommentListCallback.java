/*
 * Passes the data of the comment list request straight to BookInfoActivity.showComments; onError
 * is empty, so a failure is not retried or reported.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.CommentInfo;
import com.telranex.android.model.RetrofitResult;

import java.util.List;

import retrofit2.Response;

/**
 * Shows the book's newest comments on its detail page; a failure leaves the list as it was.
 */
class CommentListCallback extends RetrofitCallback<List<CommentInfo>> {
    final BookInfoActivity activity;

    CommentListCallback(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<List<CommentInfo>> result) {
        activity.showComments(result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<List<CommentInfo>>> response) {
    }
}
