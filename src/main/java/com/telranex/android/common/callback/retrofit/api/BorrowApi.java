/*
 * Borrowing is a POST and returning a GET, both carrying only the book id as query. The borrow
 * answer stays a raw JsonObject, so the caller reads its fields.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.google.gson.JsonObject;
import com.telranex.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Borrows a book with the library card, and gives a borrowed book back to the library.
 */
public interface BorrowApi {
    /** Borrows the book with the user's library card: its end time, or (refused, 105) the card on offer. */
    @POST("borrow/book")
    Call<RetrofitResult<JsonObject>> borrowBook(@Query("bookId") String bookId);

    @GET("borrow/return")
    Call<RetrofitResult<Object>> returnBook(@Query("bookId") String bookId);
}
