/*
 * Declares the Retrofit call for the reader's font list; the returned Call does nothing until it
 * is executed or enqueued.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.SettingFontListBean;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The reader's font list.
 */
public interface FontListApi {
    @GET("font/list")
    Call<RetrofitResult<SettingFontListBean>> getFontList();
}
