/*
 * Starts the font-list request. load sends it with no body bean and enqueues a FontListCallback.
 * That callback reads this loader's listener field, so the listener given to the constructor
 * receives the outcome.
 */
package com.telranex.android.view.reader.font;

import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.FontListApi;
import com.telranex.android.model.json.BaseBeen;
import com.telranex.android.view.bookstore.listener.FontListListener;

public class FontListLoader extends BaseBeen {
    FontListListener listener;

    public FontListLoader(FontListListener listener) {
        this.listener = listener;
    }

    @Override
    public String requestPath() {
        return "font/list";
    }

    public void load() {
        new RequestBuilder().setBean(null).setApi(FontListApi.class).enqueue(new FontListCallback(this));
    }
}
