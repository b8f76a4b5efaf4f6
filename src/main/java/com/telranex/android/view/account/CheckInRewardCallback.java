/*
 * Retrofit callback built with a day offset, which it reports back through onRewardReceived on
 * success. Error replies are split by server code: 141 opens a bottom dialog, 203 opens
 * LoginTipActivity, and any other code toasts the server message. Without a body, a timeout gets
 * its own toast and anything else gets a generic network toast.
 */
package com.telranex.android.view.account;

import android.content.Intent;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.RetrofitResult;

import java.net.SocketTimeoutException;

import retrofit2.Response;

/**
 * Claims the make-up check-in of the day daysAgo back; the same daysAgo is handed back to the
 * activity on success.
 */
class CheckInRewardCallback extends RetrofitCallback<Object> {
	
	@Override
	public void onSuccess(RetrofitResult<Object> result) {
		activity.onRewardReceived(daysAgo);
	}

	@Override
	public void onError(Throwable t, Response<RetrofitResult<Object>> result) {
		if (result != null && result.body() != null) {
			switch (result.body().getCode()) {
			case 141:
				// Three of the strings come from resources, and the last argument is the server
				// message.
				DialogPushHelper.showBottomDialog(activity, activity
						.getResources().getString(R.string.checkin_lackcoina_title), activity
						.getResources().getString(
								R.string.dialog_chapter_end_button),
								activity.getResources().getString(R.string.checkin_recharge_im),
								result.body().getMessage());
				break;
			case 203:
				// Starts the login tip screen on top of the check-in activity without finishing
				// it.
				Intent intent = new Intent(activity, LoginTipActivity.class);
				activity.startActivity(intent);
				break;
			default:
				AppUtils.showToast(result.body().getMessage(), false);
				break;
			}
		} else if (t instanceof SocketTimeoutException) {
			AppUtils.showToast("连接超时，请稍后重试！", false);
		} else {
			AppUtils.showToastRes(R.string.network_exception, false);
		}
	}
	
	CheckInRewardCallback(CheckInActivity activity, int daysAgo) {
        this.activity = activity;
        this.daysAgo = daysAgo;
    }
	
	final int daysAgo;
	final CheckInActivity activity;
}
