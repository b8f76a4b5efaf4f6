/*
 * Retrofit callback that loads check-in data into CheckInActivity: a non-null payload is stored on
 * the activity and displayed, and errors become toasts. over() clears the activity's loading flag
 * after the superclass hook runs. NetworkChangeReceiver reads that flag before starting another
 * load.
 */
package com.telranex.android.view.account;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.CheckInResult;

import java.net.SocketTimeoutException;

import retrofit2.Response;

class CheckInCallback extends RetrofitCallback<CheckInResult> {
	
	@Override
	public void onSuccess(RetrofitResult<CheckInResult> result) {
		// The field is overwritten even with null, so a reply without data clears any earlier
		// result without redrawing.
		activity.checkInResult = result.getData();
		if (activity.checkInResult != null)
			activity.showCheckInResult(activity.checkInResult);
	}

	@Override
	public void onError(Throwable t, Response<RetrofitResult<CheckInResult>> result) {
		// A server message takes precedence over the transport error, and a timeout gets its own
		// text.
		if (result != null && result.body() != null) {
			AppUtils.showToast(result.body().getMessage(), false);
		} else if (t instanceof SocketTimeoutException) {
			AppUtils.showToast("连接超时，请稍后重试！", false);
		} else {
			AppUtils.showToastRes(R.string.network_exception, false);
		}
	}
	
	@Override
	public void over(Response<RetrofitResult<CheckInResult>> result) {
		super.over(result);
		activity.loading = false;
	}

	CheckInCallback(CheckInActivity activity) {
        this.activity = activity;
    }

	final CheckInActivity activity;
}
