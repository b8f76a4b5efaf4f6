/*
 * Receives the response to the card's extra-info request and pushes it back into HomeUserInfoCard.
 * It checks for a level-up dialog, replaces the card's extraInfo, applies the new values and
 * caches them under the tag that loadCachedInfo reads. Errors are ignored, so the card keeps its
 * previous extra info.
 */
package com.telranex.android.view.customControls;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.UserExtraInfoModel;

import retrofit2.Response;

class ExtraInfoRequestCallback extends RetrofitCallback<UserExtraInfoModel> {

    final HomeUserInfoCard owner;

    ExtraInfoRequestCallback(HomeUserInfoCard owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RetrofitResult<UserExtraInfoModel> retrofitResult) {
        UserExtraInfoModel userExtraInfoModel = retrofitResult.getData();
        // This must run before extraInfo is replaced, because checkGrowUpDialog compares the
        // card's old extraInfo with the new one; in the other order it would compare the object
        // with itself and never show the dialog.
        owner.checkGrowUpDialog(userExtraInfoModel);
        owner.extraInfo = userExtraInfoModel;
        owner.applyExtraInfo(userExtraInfoModel);
        FileUtils.writeObject(userExtraInfoModel, AppConstants.USER_INFO_PATH, "user_extra_info_tag");
    }

    @Override
    public void onError(Throwable t, Response<RetrofitResult<UserExtraInfoModel>> response) {
    }
}
