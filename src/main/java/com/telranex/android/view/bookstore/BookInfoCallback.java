/*
 * Copies the binding and level flags from a book-info reply onto BookInfoActivity's binding view,
 * but only when the reply has data and the view exists.
 */
package com.telranex.android.view.bookstore;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.BookInfoData;

class BookInfoCallback extends RetrofitCallback<BookInfoData> {

    final BookInfoActivity activity;
    BookInfoCallback(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onSuccess(RetrofitResult<BookInfoData> result) {
        BookInfoData data = result.getData();
		if(data != null && this.activity.bookBindingView != null){
            this.activity.bookBindingView.setBinding(data.isBinding());
            this.activity.bookBindingView.setLevel(data.isLevel());
		}
	}

    @Override
    public void over(retrofit2.Response<RetrofitResult<BookInfoData>> response) {
        super.over(response);
    }

    /**
     * Errors are ignored, so a failed request leaves the binding view as it was.
     */
    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<BookInfoData>> response) {

    }
}
