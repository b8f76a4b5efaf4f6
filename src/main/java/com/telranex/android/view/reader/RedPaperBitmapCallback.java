/*
 * Retrofit callback that hands the data of a successful red-paper bitmap reply to the book
 * activity; errors are handled by doing nothing.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.telranex.android.model.RetrofitResult;

import retrofit2.Response;

class RedPaperBitmapCallback extends RetrofitCallback<RedPaperBitmapModel> {
    final BookActivity activity;

    RedPaperBitmapCallback(BookActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<RedPaperBitmapModel> result) {
        this.activity.setRedPaperBitmap(result.getData());
    }

    /**
     * A failed request leaves the activity's red-paper bitmap as it was and shows no toast.
     */
    @Override
    public void onError(Throwable th, Response<RetrofitResult<RedPaperBitmapModel>> response) {

    }
}
