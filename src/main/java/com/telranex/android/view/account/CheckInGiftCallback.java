/*
 * Handles the reply to a gift request from CheckInActivity. A non-null payload opens the reward
 * dialog with the returned amounts and name, refreshes the check-in info and restyles the reward
 * button. A reply without data shows a retry toast. Errors prefer the server's message, then a
 * timeout text, then a generic network string.
 */
package com.telranex.android.view.account;

import android.graphics.Color;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.CheckInGiftResult;

import java.net.SocketTimeoutException;

import retrofit2.Response;

class CheckInGiftCallback extends RetrofitCallback<CheckInGiftResult> {

	@Override
	public void onSuccess(RetrofitResult<CheckInGiftResult> result) {
		CheckInGiftResult giftResult = result.getData();
		if (giftResult != null) {
			DialogPushHelper.showCheckinRewardDialog(activity,
					giftResult.getJinquan(), giftResult.getScore(),
					giftResult.getGrowth(), giftResult.getBooks(),
					giftResult.getName());
			activity.refreshCheckInInfo();
			// Sets rewardState to 3 together with the matching button text, white text color and
			// background, so the state and the look change in one step.
			activity.rewardState = 3;
			activity.rewardButton.setText(R.string.checkin_get_award);
			activity.rewardButton.setTextColor(Color.WHITE);
			activity.rewardButton.setBackgroundResource(R.drawable.chekin_to_getreward);
		} else {
			AppUtils.showToast("礼包领取失败，请重试！", false);
		}
	}

	@Override
	public void onError(Throwable t, Response<RetrofitResult<CheckInGiftResult>> result) {
		if (result != null && result.body() != null) {
			AppUtils.showToast(result.body().getMessage(), false);
		} else if (t instanceof SocketTimeoutException) {
			AppUtils.showToast("连接超时，请稍后重试！", false);
		} else {
			AppUtils.showToastRes(R.string.network_exception, false);
		}
	}

	CheckInGiftCallback(CheckInActivity activity) {
        this.activity = activity;
    }

	final CheckInActivity activity;
}
