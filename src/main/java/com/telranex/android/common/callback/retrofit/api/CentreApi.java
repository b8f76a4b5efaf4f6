/*
 * Collects the personal centre's requests in one interface, to be used through
 * RequestBuilder.create rather than setApi, since it holds many methods. Reads are GETs; actions
 * that change state, such as checking in or taking a reward, are POSTs.
 */
package com.telranex.android.common.callback.retrofit.api;

import com.telranex.android.model.BookInfo;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.UserSpaceData;
import com.telranex.android.model.json.result.CheckInGiftResult;
import com.telranex.android.model.json.result.CheckInResult;
import com.telranex.android.model.json.result.RankGrowthResult;
import com.telranex.android.model.json.result.RankVipResultInfo;
import com.telranex.android.model.json.result.TaskData;
import com.telranex.android.model.json.result.TaskTagResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The requests of the personal centre's screens: check-in (the state, checking in, the week gift, a
 * make-up check-in of a day so many days back), the task centre, the growth and VIP ladders, the
 * user's space and reading history.
 */
public interface CentreApi {
    @GET("checkin/data")
    Call<RetrofitResult<CheckInResult>> getCheckIn();

    @POST("checkin/sign")
    Call<RetrofitResult<CheckInResult>> checkIn();

    @POST("checkin/gift")
    Call<RetrofitResult<CheckInGiftResult>> takeCheckInGift();

    @POST("checkin/reward")
    Call<RetrofitResult<Object>> takeCheckInReward(@Query("type") int type);

    @GET("task/tags")
    Call<RetrofitResult<TaskTagResult>> getTaskTags();

    /**
     * tab is an int sent unchanged under the name tab.
     */
    @GET("task/list")
    Call<RetrofitResult<TaskData>> getTasks(@Query("tab") int tab);

    /**
     * Answers one TaskData.Task rather than the whole TaskData.
     */
    @POST("task/reward")
    Call<RetrofitResult<TaskData.Task>> takeTaskReward(@Query("taskId") int taskId);

    @GET("rank/growth")
    Call<RetrofitResult<RankGrowthResult>> getGrowthLevels();

    /**
     * The VIP ladder comes as a bare list, unlike the growth ladder's RankGrowthResult.
     */
    @GET("rank/vip")
    Call<RetrofitResult<List<RankVipResultInfo>>> getVipLevels();

    @GET("user/space")
    Call<RetrofitResult<UserSpaceData>> getUserSpace();

    /**
     * The history is a list of BookInfo, the same type the local shelf holds.
     */
    @GET("reading/history")
    Call<RetrofitResult<List<BookInfo>>> getReadingHistory();
}
