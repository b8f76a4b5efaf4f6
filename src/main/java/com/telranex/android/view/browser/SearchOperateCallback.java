/*
 * Receives the SearchOperate data and downloads its picture only when the data differs from what
 * was last seen. The data is serialized to JSON with the given Gson and compared with lastJson. On
 * a difference, Glide downloads the picture, and SearchOperateImageTarget stores the JSON under
 * OPERATE_KEY once the file is ready.
 */
package com.telranex.android.view.browser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;

import retrofit2.Response;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.SearchOperate;

@NBSInstrumented
class SearchOperateCallback extends RetrofitCallback<SearchOperate> {
    final SearchBookActiviy activity;
    final Gson gson;
    final String lastJson;

    SearchOperateCallback(SearchBookActiviy activity, Gson gson, String lastJson) {
        this.activity = activity;
        this.gson = gson;
        this.lastJson = lastJson;
    }

    @Override
    public void onSuccess(RetrofitResult<SearchOperate> value) {
        Gson gson = this.gson;
        Object operate = value.getData();
        // The JSON text is the change key, so equal data gives equal strings and no new download.
        String json = !(gson instanceof Gson) ? gson.toJson(operate) : NBSGsonInstrumentation.toJson(gson, operate);
        // TextUtils.equals treats two nulls as equal and null as unequal to any string, so with a
        // null lastJson any non-null JSON counts as new.
        if (!TextUtils.equals(this.lastJson, json)) {
            com.bumptech.glide.Glide.with(this.activity)
                    .load(value.getData().getPicture())
                    .downloadOnly(new SearchOperateImageTarget(this, json));
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<SearchOperate>> response) {
    }
}
