/*
 * Hands the notice request's data to the card's applyNoticeInfo on success; nothing runs on error.
 */
package com.telranex.android.view.customControls;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.UserNoticeInfoModel;

import retrofit2.Response;

/**
 * Handles the notice response. Notice data is not cached, so it appears only after a successful
 * fetch.
 */
class NoticeInfoRequestCallback extends RetrofitCallback<UserNoticeInfoModel> {

    /**
     * The card that made the request.
     */
    final HomeUserInfoCard owner;

    NoticeInfoRequestCallback(HomeUserInfoCard owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RetrofitResult<UserNoticeInfoModel> retrofitResult) {
        owner.applyNoticeInfo(retrofitResult.getData());
    }

    /**
     * Empty: the card is not told of a failure.
     */
    @Override
    public void onError(Throwable t, Response<RetrofitResult<UserNoticeInfoModel>> response) {
    }
}
