/*
 * Declares the Retrofit request for one page of the collected books; the page number goes out as
 * text in the page query parameter.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.ShareMyBookListData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The user's collected books, a page at a time (pages count from 1).
 */
public interface MyBookListApi {
    @GET("shelf/collected")
    Call<RetrofitResult<ShareMyBookListData>> getBooks(@Query("page") String page);
}
