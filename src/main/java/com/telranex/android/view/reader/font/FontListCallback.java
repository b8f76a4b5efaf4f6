/*
 * Receives the result of the font-list request that FontListLoader.load starts, and reports it to
 * that loader's listener. A response carrying data goes to onFontListLoaded. A null payload and a
 * request error both go to onFontListFailed with -1.
 */
package com.telranex.android.view.reader.font;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.SettingFontListBean;

import retrofit2.Response;

class FontListCallback extends RetrofitCallback<SettingFontListBean> {
    final FontListLoader owner;

    FontListCallback(FontListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RetrofitResult<SettingFontListBean> response) {
        SettingFontListBean settingFont = response.getData();
        if (settingFont != null) {
            this.owner.listener.onFontListLoaded(settingFont);
            return;
        }
        // Reached only when getData returned null, so a successful call with an empty body counts
        // as a failure.
        this.owner.listener.onFontListFailed(-1);
    }

    @Override
    public void onError(Throwable throwable, Response<RetrofitResult<SettingFontListBean>> response) {
        this.owner.listener.onFontListFailed(-1);
    }
}
