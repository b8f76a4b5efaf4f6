/*
 * Shows recommended books under one filter option at a time through ShareBookListApi. loadBookList
 * starts an option from page 1 and, while isFirstLoad stands, also fetches the filter's options;
 * onLoadMore asks for the next page with the same requestParam. The request is built from
 * requestParam, not from the option passed in, so setRequestParam must be called before
 * loadBookList. isRefresh is set before every request so that ShareBookListCallback can replace or
 * append, and that callback clears isFirstLoad on its first success.
 */
package com.telranex.android.view.listPage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.ShareBookListApi;
import com.telranex.android.model.json.ShareBookListFilter;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.customControls.ExtendedLayout;
import com.telranex.android.view.customControls.LoadMoreView;
import com.telranex.android.view.customControls.TDStatusView;
import com.telranex.android.view.listPage.adapter.BookListAdapter;

/**
 * The recommended books (作品推荐列表) under a filter whose bar folds its options away: an
 * option shows its books a page at a time, and the status view retries a first load that failed.
 */
public class ShareBookListActivity extends BaseActivity implements LoadMoreView.LoadMoreHandler {
    /**
     * Stays true until a page of books arrives, so every loadBookList before then asks for the
     * filter's options again.
     */
    boolean isFirstLoad = true;
    boolean isRefresh;
    ShareBookListFilterView filterView;
    ImageView filterArrow;
    View filterPanel;
    /**
     * The option in use. ShareBookListFilterView compares each option's parameter with this one's
     * to decide which option starts selected.
     */
    ShareBookListFilter.Option currentFilter;
    BookListAdapter adapter;
    LoadMoreView loadMoreView;
    private TDStatusView statusView;
    private String requestParam;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_book_list);
        filterView = (ShareBookListFilterView) findViewById(R.id.booklist_filter_panel);
        filterPanel = filterView;
        filterArrow = (ImageView) findViewById(R.id.booklist_filter_arrow);
        ((ExtendedLayout) findViewById(R.id.booklist_filter_bar))
                .setExtendedLayoutListener(new ShareBookListFilterToggleListener(this));
        ListView list = (ListView) findViewById(R.id.book_list);
        statusView = (TDStatusView) findViewById(R.id.book_list_status);
        loadMoreView = new LoadMoreView(this, this);
        adapter = new BookListAdapter();
        list.addFooterView(loadMoreView);
        list.setAdapter(adapter);
        list.setOnScrollListener(loadMoreView);
        statusView.setStatusActionListener(new ShareBookListStatusListener(this));
        // The starting option is built here from the booklist_all string rather than taken from
        // the server's filter.
        currentFilter = new ShareBookListFilter.Option(getString(R.string.booklist_all), "");
        showStatus(2);
        // This must come before loadBookList, which sends requestParam, not the option's own
        // parameter.
        setRequestParam(currentFilter.getParam());
        loadBookList(currentFilter);
    }

    /** The filter parameter that the book requests carry. */
    void setRequestParam(String param) {
        requestParam = param;
    }

    /** Shows the first page of the option's books; a first load asks for the filter's options too. */
    void loadBookList(ShareBookListFilter.Option option) {
        currentFilter = option;
        ShareBookListApi api = new RequestBuilder().create(ShareBookListApi.class);
        if (isFirstLoad) {
            // The filter request and the book request are both enqueued, and their callbacks may
            // come back in either order.
            api.getFilter().enqueue(new ShareBookListFilterCallback(this));
        }
        isRefresh = true;
        // page is reset to 1, so a later onLoadMore asks for page 2.
        page = 1;
        api.getBooks(requestParam, "1").enqueue(new ShareBookListCallback(this));
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // page is advanced before the request, so it names the page asked for whether or not it
        // arrives; the next loadBookList sets it back to 1.
        page++;
        new RequestBuilder().create(ShareBookListApi.class).getBooks(requestParam, String.valueOf(page))
                .enqueue(new ShareBookListCallback(this));
    }

    /** 0 failed, 1 the list, 2 loading, 3 no books. */
    void showStatus(int status) {
        statusView.setStatus(status);
    }
}
