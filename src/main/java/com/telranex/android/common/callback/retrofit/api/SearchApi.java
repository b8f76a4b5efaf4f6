/*
 * Declares the search screen's Retrofit GETs; each returns an unexecuted Call around a
 * RetrofitResult.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.SearchHotTips;
import com.telranex.android.model.json.SearchTips;
import com.telranex.android.model.json.result.BookResult;
import com.telranex.android.model.json.result.SearchOperate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The search screen's requests: hot words, suggestions, a page of results and the promotion banner.
 */
public interface SearchApi {
    @GET("search/hot")
    Call<RetrofitResult<SearchHotTips>> getHotTips();

    /**
     * The keyword is sent as a query parameter, which Retrofit URL-encodes.
     */
    @GET("search/tips")
    Call<RetrofitResult<SearchTips>> getTips(@Query("keyword") String keyword);

    /**
     * The page is an int here, unlike the text pages of the book list requests.
     */
    @GET("search/books")
    Call<RetrofitResult<BookResult>> search(@Query("keyword") String keyword, @Query("page") int page);

    @GET("search/operate")
    Call<RetrofitResult<SearchOperate>> getOperate();
}
