/*
 * Finishes BookshelfManager.borrowBook once the server answers. On success it marks the book
 * borrowed, stores the card's new end time on the user and saves it, and hands Boolean.TRUE to the
 * caller's callback. On failure it tells three cases apart: a network failure, a refusal that
 * carries data, and a plain refusal.
 */
package com.telranex.android.view.bookshelf.manager;

import com.google.gson.JsonObject;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.UserInfo;
import com.telranex.android.view.BaseActivity;

import retrofit2.Response;

/**
 * The server's answer to borrowing a book: the book counts as borrowed until the card's end and
 * the callback learns of it; without a card the card on offer shows, else the server's reason.
 */
class BorrowBookCallback extends RetrofitCallback<JsonObject> {
    final BaseActivity activity;
    final BookInfo book;
    final CallBackInterface callback;

    BorrowBookCallback(BaseActivity activity, BookInfo book, CallBackInterface callback) {
        this.activity = activity;
        this.book = book;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RetrofitResult<JsonObject> result) {
        // 1 marks the BookInfo object the caller passed in; nothing here writes that flag to
        // BookDao.
        book.setIsBorrowed(1);
        UserInfo user = ApplicationData.instance.getUserInfo();
        // The answer's data must carry borrowCardEndTime as a number, which getAsLong reads.
        user.setBorrowCardEndTime(result.getData().get("borrowCardEndTime").getAsLong());
        // Saved through the user manager as well as set on the in-memory user.
        ApplicationData.instance.getUserManager().saveUserInfo(user);
        AppUtils.showToast(result.getMessage(), false);
        if (callback != null) {
            callback.callBack(Boolean.TRUE);
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<JsonObject>> response) {
        // With no body there is no server answer to read, so a network message shows.
        if (response == null || response.body() == null) {
            AppUtils.showToast("网络异常，请检查网络！", false);
        } else if (response.body().getData() != null) {
            // A refusal that carries data is shown as the card dialog, and the data goes to it as
            // JSON text.
            DialogPushHelper.showBorrowCardDialog(activity, response.body().getData().toString());
        } else {
            AppUtils.showToast(response.body().getMessage(), false);
        }
    }

    @Override
    public void over(Response<RetrofitResult<JsonObject>> response) {
        // Closes the progress dialog that borrowBook opened.
        AppUtils.dismissProgressDialog();
    }
}
