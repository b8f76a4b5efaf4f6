/*
 * Bridges LoadMoreView's callback to SearchBookActiviy.loadMore, which requests the next page of
 * the current tag.
 */
package com.telranex.android.view.browser;

import com.telranex.android.view.customControls.LoadMoreView;

/**
 * The results' foot asks for the next page.
 */
class SearchLoadMoreHandler implements LoadMoreView.LoadMoreHandler {
    final SearchBookActiviy activity;

    SearchLoadMoreHandler(SearchBookActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }
}
