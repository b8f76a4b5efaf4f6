/*
 * A LoadMoreListener calls loadMoreFinish after each page, so that the container can update its
 * footer and decide whether to ask again.
 */
package com.telranex.android.view.customControls.pulltorefresh;

/**
 * A list's container that asks for more pages; loadMoreFinish tells it what the last one brought.
 */
public interface LoadMoreContainer {
    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
