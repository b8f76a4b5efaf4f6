/*
 * Receives one page of book search results for SearchBookActiviy. A loadType of 1 replaces the
 * result list and calls onResultReset, and any other value appends the page. over hides the
 * loading view, ends the list's load state, and tells the footer whether the list is empty and
 * whether another page exists.
 */
package com.telranex.android.view.browser;

import android.view.View;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;

import retrofit2.Response;

import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.result.BookResult;

class SearchBookCallback extends RetrofitCallback<BookResult> {

    final SearchBookActiviy activity;
    final int loadType;

    SearchBookCallback(SearchBookActiviy activity, int loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(RetrofitResult<BookResult> value) {
        if (loadType == 1) {
            activity.searchResult.reset(value.getData());
            activity.onResultReset();
        } else {
            activity.searchResult.addAll(value.getData());
        }
        // The keyword comes from currentTag at response time, not at request time.
        activity.resultAdapter.setKeyword(activity.currentTag.getName());
        activity.resultListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<BookResult>> response) {
        // Only a first load shows the error view, so a failed later page leaves the rows already
        // loaded on screen.
        if (loadType == 1)
            activity.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void over(Response<RetrofitResult<BookResult>> response) {
        activity.loadingView.setVisibility(View.GONE);
        activity.resultListView.onLoadComplete();
        activity.footerView.loadMoreFinish(activity.resultAdapter.isEmpty(), activity.searchResult.isHasNextPage());
    }
}
