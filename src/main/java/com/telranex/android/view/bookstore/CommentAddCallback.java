/*
 * Handles the reply to posting a comment from BookInfoActivity. On success it clears the input,
 * hides the comment panel and closes the keyboard. On failure it toasts the server's message, a
 * generic reload string, or a network warning when offline.
 */
package com.telranex.android.view.bookstore;

import android.text.TextUtils;
import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.CommentAddData;

class CommentAddCallback extends RetrofitCallback<CommentAddData> {
    final BookInfoActivity activity;
    CommentAddCallback(BookInfoActivity activity) {

        this.activity = activity;
    }

    @Override
	public void onSuccess(RetrofitResult<CommentAddData> data) {
        AppUtils.showToast("评论成功", false);
        activity.commentInput.setText("");
        activity.commentPanel.setVisibility(View.GONE);
        AppUtils.hideSoftInput(activity, activity.commentInput);
	}

    @Override
	public void onError(Throwable t, retrofit2.Response<RetrofitResult<CommentAddData>> response) {

		if (AppUtils.getNetworkInfo().isConnectToNetwork()) {
			// When the device is online but the response or its body is null, no toast is shown at
			// all.
			if (response != null && response.body() != null) {
				RetrofitResult<CommentAddData> result = response.body();
				// Code 142 with data puts the returned content back into the input and places the
				// cursor at its end, so the user can edit it before posting again.
				if (result.getCode() == 142 && result.getData() != null) {

                    activity.commentInput.setText(result.getData().getDiscordContent());
                    activity.commentInput.setSelection(result.getData().getDiscordContent().length());
				}

				if (!TextUtils.isEmpty(result.getMessage())) {
					AppUtils.showToast(result.getMessage(), false);
				}
				else {
					AppUtils.showToast(activity.getString(R.string.error_reload), false);
				}
			}
		}
		else {
			AppUtils.showToast("网络异常，请检查网络！", false);
		}
	}
}
