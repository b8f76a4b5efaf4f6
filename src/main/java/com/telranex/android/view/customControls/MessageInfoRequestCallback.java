/*
 * Connects the message request to the card that made it: success hands the data to
 * applyMessageInfo, and the error path does nothing.
 */
package com.telranex.android.view.customControls;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.UserMessageInfoModel;

import retrofit2.Response;

/**
 * Handles the messages response: the card shows or clears its message badge. Errors keep the
 * badge as it is.
 */
class MessageInfoRequestCallback extends RetrofitCallback<UserMessageInfoModel> {

    /**
     * The card whose badge the data updates.
     */
    final HomeUserInfoCard owner;

    MessageInfoRequestCallback(HomeUserInfoCard owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RetrofitResult<UserMessageInfoModel> retrofitResult) {
        owner.applyMessageInfo(retrofitResult.getData());
    }

    /**
     * Empty: a failed request changes nothing on screen.
     */
    @Override
    public void onError(Throwable t, Response<RetrofitResult<UserMessageInfoModel>> response) {
    }
}
