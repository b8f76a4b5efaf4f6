/*
 * Declares the single Retrofit GET for the user's pop messages; like the other requests here, its
 * answer comes wrapped in RetrofitResult.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.PopMessageListModel;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The server's pop messages for the user: popups and splash pictures.
 */
public interface PopMessageApi {
    @GET("popmessage/list")
    Call<RetrofitResult<PopMessageListModel>> getPopMessages();
}
