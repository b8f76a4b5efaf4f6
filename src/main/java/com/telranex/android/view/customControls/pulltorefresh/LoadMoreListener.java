/*
 * The container passes itself, so the loader can report through loadMoreFinish when the page
 * arrives.
 */
package com.telranex.android.view.customControls.pulltorefresh;

/**
 * Loads the next page of a list when its container asks.
 */
public interface LoadMoreListener {
    void onLoadMore(LoadMoreContainer container);
}
