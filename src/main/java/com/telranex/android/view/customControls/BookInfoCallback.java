/*
 * Bridges the book request of a share: success passes the returned book to the platform callback
 * that builds the share, and any error goes to the popup's onError, so that callback runs only
 * with a fetched result.
 */
package com.telranex.android.view.customControls;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RetrofitResult;

import retrofit2.Response;

/**
 * Hands the book fetched for a share to the platform's share callback; a failure is a failed share.
 */
class BookInfoCallback extends RetrofitCallback<BookInfo> {
    /**
     * The popup that reports a failed share.
     */
    final SharePopupWindow popup;
    final CallBackInterface platformCallback;

    BookInfoCallback(SharePopupWindow popup, CallBackInterface platformCallback) {
        this.popup = popup;
        this.platformCallback = platformCallback;
    }

    @Override
    public void onSuccess(RetrofitResult<BookInfo> result) {
        platformCallback.callBack(result.getData());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<BookInfo>> response) {
        popup.onError(e);
    }
}
