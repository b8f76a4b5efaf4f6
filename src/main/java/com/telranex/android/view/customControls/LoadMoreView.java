/*
 * Serves as both the list's scroll listener and a tap target, and both routes call onClick, which
 * asks the handler for at most one page at a time. loadMoreFinish ends that request, sets the text
 * and shows or hides the foot.
 */
package com.telranex.android.view.customControls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;

/**
 * The foot of a list that loads the next page: when the user scrolls the list to its end, or taps
 * the foot, it asks the handler for more, until loadMoreFinish says whether more is left.
 */
public class LoadMoreView extends TextView implements AbsListView.OnScrollListener, View.OnClickListener {
    private final LoadMoreHandler handler;
    /**
     * Starts true, so neither a tap nor a scroll asks for more until the first loadMoreFinish.
     */
    private boolean loading = true;
    /**
     * False until loadMoreFinish says otherwise.
     */
    private boolean hasMore;

    public LoadMoreView(Context context, LoadMoreHandler handler) {
        super(context);
        this.handler = handler;
        int padding = AppUtils.dip2px(12);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    /** The page asked for came (or failed); empty: the list shows nothing. */
    public void loadMoreFinish(boolean empty, boolean hasMore) {
        // Clears the in-flight mark, so the next scroll to the end or tap may ask again.
        loading = false;
        this.hasMore = hasMore;
        setText(hasMore ? R.string.load_more : R.string.load_more_end);
        // An empty result hides the foot whatever hasMore says.
        setVisibility(empty ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Both checks stop a second request while one runs, and any request after the last page.
        if (!loading && hasMore) {
            loading = true;
            setText(R.string.status_loading);
            handler.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling stops; with a count of 20 it fires when position 19 is the
        // last one visible.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            onClick(this);
        }
    }

    /**
     * Empty: only the stop of a scroll matters.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface LoadMoreHandler {
        void onLoadMore();
    }
}
