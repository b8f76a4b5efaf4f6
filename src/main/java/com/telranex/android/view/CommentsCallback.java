/*
 * Answers the comment list request that CommentActivity.onCreate enqueues, handing the list to its
 * showComments.
 */
package com.telranex.android.view;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.CommentInfo;
import com.telranex.android.model.RetrofitResult;

import java.util.List;

import retrofit2.Response;

/**
 * Shows the book's comments on the comment screen; a failure leaves the list empty.
 */
class CommentsCallback extends RetrofitCallback<List<CommentInfo>> {
    final CommentActivity activity;

    CommentsCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<List<CommentInfo>> result) {
        // showComments clears and refills the shared list and redraws the adapter, so a later
        // post's result replaces these entries.
        activity.showComments(result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<List<CommentInfo>>> response) {
    }
}
