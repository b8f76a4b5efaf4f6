/*
 * One GET on download/chapters with the book id, answered as a list of
 * BatchDownloadListResultInfo; with its single method, it suits RequestBuilder.setApi.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.BatchDownloadListResultInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A book's chapters for batch download, each with its status for the user (free, bought, or its
 * price).
 */
public interface BatchDownloadApi {
    @GET("download/chapters")
    Call<RetrofitResult<List<BatchDownloadListResultInfo>>> getChapters(@Query("bookId") String bookId);
}
