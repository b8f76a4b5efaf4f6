/*
 * Reports the result of a submit request to the user: on success it toasts the server's message
 * and closes the activity; on failure it toasts and keeps the activity open.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;

import retrofit2.Response;

class ChapterErrorCallback extends RetrofitCallback<Object> {
    final ChapterErrorActivity activity;

    ChapterErrorCallback(ChapterErrorActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
        AppUtils.showToast(result.getMessage(), false);
        this.activity.finish();
    }

    @Override
    public void onError(Throwable th, Response<RetrofitResult<Object>> response) {
        // A response means the server replied, so a retry-later toast is shown; no response means
        // a network-error toast.
        if (response != null) {
            AppUtils.showToast("提交失败，请稍后重试！", false);
        } else {
            AppUtils.showToast("网络异常，请检查网络！", false);
        }
    }
}
