package com.telranex.android.view.customControls;

import com.telranex.android.common.callback.network.RetrofitCallback;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.UserExtraInfoModel;

/**
 * Handles the extra info response. checkGrowUpDialog must run before extraInfo is replaced,
 * because it compares the old level with the new one.
 */
class ExtraInfoRequestCallback extends RetrofitCallback<UserExtraInfoModel> {

    final HomeUserInfoCard owner;

    ExtraInfoRequestCallback(HomeUserInfoCard owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RetrofitResult<UserExtraInfoModel> retrofitResult) {
        UserExtraInfoModel userExtraInfoModel = retrofitResult.getData();
        owner.checkGrowUpDialog(userExtraInfoModel);
        owner.extraInfo = userExtraInfoModel;
        owner.applyExtraInfo(userExtraInfoModel);
        FileUtils.writeObject(userExtraInfoModel, AppConstants.CACHE_PATH, "user_extra_info_tag");
    }

    @Override
    public void onError(Throwable t, h.u<RetrofitResult<UserExtraInfoModel>> response) {
    }
}
