/*
 * Declares one Retrofit GET that puts the book id into the URL path, so an id of 7 asks for
 * share/book/7.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.BookInfo;
import com.telranex.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The book as a share shows it (name, author, cover).
 */
public interface ShareBookApi {
    @GET("share/book/{bookId}")
    Call<RetrofitResult<BookInfo>> getShareBook(@Path("bookId") String bookId);
}
