/*
 * Receives association suggestions for one tag and appends them to the activity's associationTags.
 * It then sets that tag's name as the adapter's keyword. Errors are ignored.
 */
package com.telranex.android.view.browser;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;

import retrofit2.Response;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.SearchTips;
import com.telranex.android.view.customControls.TagListView;

class SearchTipsCallback extends RetrofitCallback<SearchTips> {
    final SearchBookActiviy activity;
    final TagListView.Tag tag;

    SearchTipsCallback(SearchBookActiviy activity, TagListView.Tag tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onSuccess(RetrofitResult<SearchTips> value) {
        // Entries are appended to whatever associationTags already holds, and nothing here clears
        // the list first.
        this.activity.associationTags.addAll(value.getData().getSearchLeno());
        this.activity.associationAdapter.setKeyword(this.tag.getName());
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<SearchTips>> response) {
    }
}
