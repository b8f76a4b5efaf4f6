/*
 * Splits Retrofit's two outcomes three ways. A reply with an HTTP success, a body and code 100
 * goes to onSuccess. A reply that lacks any of these goes to onError with the response. No reply
 * at all goes to onError with the exception.
 */
package com.telranex.android.common.callback.retrofit;

import com.telranex.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives a reply of the server's JSON API: onSuccess for code 100, onError for anything else
 * (with the response when there was one, else null), then over either way.
 */
public abstract class RetrofitCallback<T> implements Callback<RetrofitResult<T>> {

    public abstract void onSuccess(RetrofitResult<T> result);

    public abstract void onError(Throwable e, Response<RetrofitResult<T>> response);

    @Override
    public void onResponse(Call<RetrofitResult<T>> call, Response<RetrofitResult<T>> response) {
        RetrofitResult<T> result = response.body();
        // Example: an HTTP 500, or a 200 whose code is 152, both go to onError with e null.
        if (response.isSuccessful() && result != null && result.getCode() == 100) {
            onSuccess(result);
        } else {
            onError(null, response);
        }
        over(response);
    }

    @Override
    public void onFailure(Call<RetrofitResult<T>> call, Throwable t) {
        // A network or parsing failure: e is set and the response is null.
        onError(t, null);
        over(null);
    }

    /** Called after onSuccess or onError, with the response when there was one. */
    public void over(Response<RetrofitResult<T>> response) {
    }
}
