/*
 * Retrofit callback that feeds user-space data into UserSpaceActivity and sets its load state. The
 * state is 1 after data is stored and bound, and 0 for an empty payload or any error.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.UserSpaceData;

import retrofit2.Response;

class UserSpaceCallback extends RetrofitCallback<UserSpaceData> {

    @Override
    public void onSuccess(RetrofitResult<UserSpaceData> result) {
        // The payload is kept on the activity even when it is null, replacing any previous data.
        activity.userSpaceData = result.getData();
        if (activity.userSpaceData != null) {
            activity.setLoadState(1);
            activity.bindUserSpaceData(activity.userSpaceData);
        } else {
            activity.setLoadState(0);
        }
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<UserSpaceData>> result) {
        activity.setLoadState(0);
    }

    UserSpaceCallback(UserSpaceActivity activity) {
        this.activity = activity;
    }

    final UserSpaceActivity activity;
}
