/*
 * Pages through the user's collected books with MyBookListApi. onRefresh asks for page 1 and
 * onLoadMore for the page after the last one asked; both go through load, which records the page
 * number and enqueues a MyBookListCallback. isRefresh is set before each request and is not read
 * in this class, so the callback can tell whether a page replaces the list or extends it.
 */
package com.telranex.android.view.listPage;

import android.os.Bundle;
import android.widget.ListView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.MyBookListApi;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.customControls.LoadMoreView;
import com.telranex.android.view.customControls.PullRefreshLayout;
import com.telranex.android.view.customControls.TDStatusView;
import com.telranex.android.view.listPage.adapter.BookListAdapter;

/**
 * My collected books (我的藏书), a page at a time: pulling the list down loads it afresh, its
 * foot loads the next page, and the status view retries a first load that failed.
 */
public class MyBookListActivity extends BaseActivity implements PullRefreshLayout.OnRefreshListener,
        LoadMoreView.LoadMoreHandler {
    boolean isFirstLoad = true;
    /** Whether the page asked for replaces the list (the first page) or is added to it. */
    boolean isRefresh;
    BookListAdapter adapter;
    PullRefreshLayout refreshLayout;
    LoadMoreView loadMoreView;
    private TDStatusView statusView;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_book_list);
        ListView list = (ListView) findViewById(R.id.book_list);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.book_list_refresh);
        statusView = (TDStatusView) findViewById(R.id.book_list_status);
        loadMoreView = new LoadMoreView(this, this);
        adapter = new BookListAdapter();
        // loadMoreView is both the list's footer and its scroll listener, and it was built with
        // this activity as its LoadMoreHandler. The footer is added before setAdapter.
        list.addFooterView(loadMoreView);
        list.setAdapter(adapter);
        list.setOnScrollListener(loadMoreView);
        refreshLayout.setOnRefreshListener(this);
        statusView.setStatusActionListener(new MyBookListStatusListener(this));
        reload();
    }

    void reload() {
        // Status 2, the loading state, shows before the first page is asked for.
        showStatus(2);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        load(1);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // page holds the number last asked for, whether or not that page arrived: after page 2 was
        // asked, the next onLoadMore asks for 3.
        load(page + 1);
    }

    private void load(int pageNum) {
        page = pageNum;
        // The page number goes to the API as a decimal string.
        new RequestBuilder().create(MyBookListApi.class).getBooks(String.valueOf(pageNum))
                .enqueue(new MyBookListCallback(this));
    }

    /** 0 failed, 1 the list, 2 loading, 3 no books. */
    void showStatus(int status) {
        statusView.setStatus(status);
    }
}
