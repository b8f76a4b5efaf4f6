/*
 * Receives the response to the card's user-info request, replaces the card's userInfo, repaints it
 * through applyUserInfo and caches it under the tag that loadCachedInfo reads. Errors are ignored,
 * so the card keeps showing its previous or cached user info.
 */
package com.telranex.android.view.customControls;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.UserInfoModel;

import retrofit2.Response;

class UserInfoRequestCallback extends RetrofitCallback<UserInfoModel> {

    final HomeUserInfoCard owner;

    UserInfoRequestCallback(HomeUserInfoCard owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RetrofitResult<UserInfoModel> retrofitResult) {
        UserInfoModel userInfo = retrofitResult.getData();
        // The field is replaced before applying and caching, so the card's click handlers read the
        // same object that was painted and saved.
        owner.userInfo = userInfo;
        owner.applyUserInfo(userInfo);
        FileUtils.writeObject(userInfo, AppConstants.USER_INFO_PATH, "user_info_tag");
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<UserInfoModel>> response) {
    }
}
