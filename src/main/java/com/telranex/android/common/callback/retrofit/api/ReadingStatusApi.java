/*
 * Declares one Retrofit GET that reports the reading position. Book, chapter, package name and
 * network type all go out as query parameters, and the payload is left untyped.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Tells the server which chapter of which book the user reads, from which app and network.
 */
public interface ReadingStatusApi {
    @GET("reading/status")
    Call<RetrofitResult<Object>> upload(@Query("bookId") String bookId, @Query("chapterId") String chapterId,
            @Query("packageName") String packageName, @Query("netType") String netType);
}
