/*
 * Declares four Retrofit GETs, each without parameters and with its own model inside
 * RetrofitResult. None takes another's answer as input, so each can be called on its own.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.UserExtraInfoModel;
import com.telranex.android.model.json.UserMessageInfoModel;
import com.telranex.android.model.json.UserInfoModel;
import com.telranex.android.model.json.UserNoticeInfoModel;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The personal centre card's four requests: the account card, the extra card (check-in, level),
 * the notice, and the messages.
 */
public interface UserInfoApi {
    @GET("centre/info")
    Call<RetrofitResult<UserInfoModel>> getUserInfo();

    @GET("centre/extra")
    Call<RetrofitResult<UserExtraInfoModel>> getUserExtraInfo();

    @GET("centre/notice")
    Call<RetrofitResult<UserNoticeInfoModel>> getUserNoticeInfo();

    @GET("centre/messages")
    Call<RetrofitResult<UserMessageInfoModel>> getUserMessageInfo();
}
