/*
 * Declares the recommended list's Retrofit GETs. getBooks sends param and the page, both as text
 * query parameters, and shares its answer type with the collected books request.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.ShareBookListFilter;
import com.telranex.android.model.json.ShareMyBookListData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The recommended books: the filter's options, and the books of an option a page at a time.
 */
public interface ShareBookListApi {
    @GET("booklist/filter")
    Call<RetrofitResult<ShareBookListFilter>> getFilter();

    @GET("booklist/recommend")
    Call<RetrofitResult<ShareMyBookListData>> getBooks(@Query("param") String param, @Query("page") String page);
}
