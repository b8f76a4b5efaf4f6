/*
 * Adds a tappable footer to its ListView child and sends both taps and reaching the list's end
 * through one guarded path, onClick. The loading and hasMore flags and the footer's visibility
 * decide whether a request goes out. loadMoreFinish, called after each page, clears loading,
 * stores hasMore and sets the footer's text and visibility. Because the footer starts hidden,
 * nothing loads until the first loadMoreFinish shows it; reset returns to that start.
 */
package com.telranex.android.view.customControls.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;

/**
 * Holds a ListView and puts a foot under its items: scrolling the list to its end, or tapping the
 * foot, asks the listener for the next page, until a page says no more are left.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer, View.OnClickListener,
        AbsListView.OnScrollListener {
    private TextView footer;
    private LoadMoreListener listener;
    private String noMoreText;
    private boolean loading;
    private boolean hasMore = true;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Built in onFinishInflate because the ListView child exists only after inflation; the
        // first child must be a ListView.
        footer = new TextView(getContext());
        int padding = AppUtils.dip2px(12);
        footer.setPadding(padding, padding, padding, padding);
        footer.setGravity(Gravity.CENTER);
        footer.setOnClickListener(this);
        footer.setVisibility(GONE);
        ListView list = (ListView) getChildAt(0);
        // The null data and false flag keep the footer out of the list's selectable items.
        list.addFooterView(footer, null, false);
        list.setOnScrollListener(this);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setNoMoreText(String text) {
        noMoreText = text;
    }

    /** Forgets the pages loaded: the first page comes next. */
    public void reset() {
        loading = false;
        hasMore = true;
        footer.setVisibility(GONE);
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        // If setNoMoreText was never called, noMoreText is null and the footer shows empty text
        // once no pages are left.
        footer.setText(hasMore ? getContext().getString(R.string.load_more) : noMoreText);
        // An empty page hides the footer. That also stops further loads by scroll or tap until
        // another loadMoreFinish or reset.
        footer.setVisibility(emptyResult ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (!loading && hasMore && footer.getVisibility() == VISIBLE) {
            loading = true;
            // loading is set before the listener is called, so further scroll stops or taps during
            // a request are ignored. A listener must be set before the footer can show.
            footer.setText(R.string.status_loading);
            listener.onLoadMore(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count includes the footer row. For example, 20 items plus the footer give a count of
        // 21, so a load fires when position 20 is visible after the scroll stops. The guards in
        // onClick still apply.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            onClick(footer);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
