/*
 * Receives the hot search words and converts them to tags. When the list is not empty it replaces
 * the activity's hotTags, saves them through HotTagDao and shows them in hotTagView. Errors are
 * ignored.
 */
package com.telranex.android.view.browser;

import com.telranex.android.common.account.TagConverter;
import com.telranex.android.common.callback.retrofit.RetrofitCallback;

import retrofit2.Response;

import com.telranex.android.common.database.HotTagDao;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.SearchHotTips;
import com.telranex.android.view.customControls.TagListView;

import java.util.List;

class SearchHotTipsCallback extends RetrofitCallback<SearchHotTips> {
    final SearchBookActiviy activity;

    SearchHotTipsCallback(SearchBookActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<SearchHotTips> value) {
        List<TagListView.Tag> list = TagConverter.toTags(value.getData());
        // An empty list leaves both the shown tags and the stored ones as they were, so a blank
        // response does not wipe them.
        if (!AppUtils.isEmpty(list)) {
            this.activity.hotTags.clear();
            this.activity.hotTags.addAll(list);
            (new HotTagDao()).saveAll(this.activity.hotTags);
            this.activity.hotTagView.setTags(this.activity.hotTags);
        }
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<SearchHotTips>> response) {
    }
}
