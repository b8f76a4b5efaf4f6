/*
 * Receives the answer to the category books request and hands its data to the activity's adapter,
 * passing true as the second argument of addBooks.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.BookEndPageBooksInfo;

import java.util.List;

import retrofit2.Response;

/**
 * Shows a category's books; a failure leaves the list empty.
 */
class CategoryBooksCallback extends RetrofitCallback<List<BookEndPageBooksInfo>> {
    final CategoryBookListActivity activity;

    CategoryBooksCallback(CategoryBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<List<BookEndPageBooksInfo>> result) {
        activity.adapter.addBooks(result.getData(), true);
    }

    /**
     * Left empty, so no status or message is shown and the request is not repeated.
     */
    @Override
    public void onError(Throwable e, Response<RetrofitResult<List<BookEndPageBooksInfo>>> response) {
    }
}
