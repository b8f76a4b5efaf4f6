/*
 * Three requests on two paths: user/bindphone, and user/profile, read by GET and written by POST.
 * Every value travels as a query parameter.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.UserInfo;
import com.telranex.android.model.json.UserProfileData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The account screens' requests: binding a phone number with its SMS code (the answer: the
 * account as it is now), and reading and saving the user's profile.
 */
public interface AccountApi {
    @POST("user/bindphone")
    Call<RetrofitResult<UserInfo>> bindPhone(@Query("phone") String phone, @Query("code") String code);

    @GET("user/profile")
    Call<RetrofitResult<UserProfileData>> getUserProfile();

    /**
     * All four values go as strings, and the answer's data is typed as Object.
     */
    @POST("user/profile")
    Call<RetrofitResult<Object>> saveUserProfile(@Query("nickName") String nickName, @Query("email") String email,
            @Query("gender") String gender, @Query("birthday") String birthday);
}
