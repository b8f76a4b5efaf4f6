/*
 * Declares the recharge Retrofit requests. They fetch the pay info, create an order for an amount,
 * and check an order by its id; each answer comes in RetrofitResult.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.QQPayInfo;
import com.telranex.android.model.json.RechargeInfo;
import com.telranex.android.model.json.RechargeOrderResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Recharging coins: what may be paid (the pay info), a QQ Wallet order for an amount, and the
 * check whether an order was paid.
 */
public interface RechargeApi {
    @GET("recharge/info")
    Call<RetrofitResult<RechargeInfo>> getPayInfo();

    /**
     * The amount travels as an integer query parameter of the POST, not in a body.
     */
    @POST("recharge/qqpay")
    Call<RetrofitResult<QQPayInfo>> createQqOrder(@Query("money") int money);

    @POST("recharge/check")
    Call<RetrofitResult<RechargeOrderResult>> checkOrder(@Query("orderId") String orderId);
}
