/*
 * Handles the server's reply to the activity's red packet request. A reply with data goes to
 * onRedPaper, unless the activity is finishing or destroyed by then. Errors are dropped without
 * any action.
 */
package com.telranex.android.view.readbook;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.ReadRedPaperGet;

import retrofit2.Response;

/**
 * The server's answer to the local reader's red packet ask; a closed reader ignores it.
 */
class RedPaperCallback extends RetrofitCallback<ReadRedPaperGet> {
    final MyBookActivity activity;

    RedPaperCallback(MyBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<ReadRedPaperGet> result) {
        // The request is asynchronous, so the reply can arrive after the activity has closed.
        if (result.getData() != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.onRedPaper(result.getData());
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<ReadRedPaperGet>> response) {
    }
}
