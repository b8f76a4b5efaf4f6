/*
 * Ignores a successful reply and logs a failed one; RetrofitCallback decides which is which.
 */
package com.telranex.android.common.callback;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;

import retrofit2.Response;

/**
 * The server's answer to the uploaded reading status; nothing waits for it, so a failure is only
 * logged.
 */
class UploadReadingStatusCallback extends RetrofitCallback<Object> {
    final UserTaskManager manager;

    UploadReadingStatusCallback(UserTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<Object>> response) {
        // The exception is logged when the request failed; otherwise the HTTP code is logged, so a
        // 200 reply whose code was not 100 logs 200.
        AppUtils.log("reading status not uploaded: " + (e != null ? e : response.code()));
    }
}
