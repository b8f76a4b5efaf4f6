package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Gives a borrowed book back to the library.
 */
public interface BorrowApi {
    @GET("borrow/return")
    Call<RetrofitResult<Object>> returnBook(@Query("bookId") String bookId);
}
