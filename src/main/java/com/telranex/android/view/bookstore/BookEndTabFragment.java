/*
 * Shows one tab of recommendations on a book page: tab index 0 lists similar books under a header
 * that holds the author's other books, and any other index lists related book lists. Arguments
 * from newInstance are read in onCreateView before the views are bound, because bindViews chooses
 * the adapter and header by tabIndex. Every load goes through requestData, which sends the book
 * id, tab index, current page and stats tag and enqueues the call with a BookEndDataCallback.
 * refresh restarts at page 1 with refreshing set, while onLoadMore moves to the next page with
 * refreshing cleared. The status constants feed showStatus, which switches between a status view
 * and an empty view.
 */
package com.telranex.android.view.bookstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.callback.retrofit.ApiServices;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.BookInfoData;
import com.telranex.android.model.json.result.BookEndPageBooksInfo;
import com.telranex.android.model.json.result.BookEndRelatedBooksInfo;
import com.telranex.android.view.customControls.NotScrollListView;
import com.telranex.android.view.customControls.TDStatusView;
import com.telranex.android.view.customControls.pulltorefresh.LoadMoreContainer;
import com.telranex.android.view.customControls.pulltorefresh.LoadMoreListViewContainer;
import com.telranex.android.view.customControls.pulltorefresh.LoadMoreListener;
import com.telranex.android.view.reader.base.BaseTabFragment;
import com.telranex.android.view.reader.view.adapter.BookEndBooksAdapter;
import com.telranex.android.view.reader.view.adapter.RelatedBooksAdapter;

@NBSInstrumented
public class BookEndTabFragment extends BaseTabFragment implements AdapterView.OnItemClickListener, LoadMoreListener {
	/**
	 * Codes accepted by showStatus. These are this class's own values, not the codes passed to the
	 * status view.
	 */
	public static final int STATUS_LOADING = 0;
	public static final int STATUS_CONTENT = 1;
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_EMPTY = 3;
	private String bookId;
	int tabIndex;
    BookInfoActivity activity;
    private TDStatusView statusView;
    private View emptyView;
    ListView listView;
    LoadMoreListViewContainer loadMoreContainer;
    BookEndBooksAdapter similarBooksAdapter;
    RelatedBooksAdapter relatedBooksAdapter;
    View headerView;
    View footerView;
    NotScrollListView authorBooksListView;
    BookEndBooksAdapter authorBooksAdapter;
    View similarHeaderView;
    TextView copyrightTextView;
    /**
     * Holds only the most recent call: each requestData overwrites it, so onDestroy can cancel
     * just the latest one.
     */
    private retrofit2.Call<RetrofitResult<BookInfoData>> request;
    private String statsTag = "";
    /**
     * Page sent with each request. It starts at 1, onLoadMore increments it and refresh resets it
     * to 1.
     */
    int page = 1;
    public boolean loaded = false;
    /**
     * Set true by refresh and false by onLoadMore, so it records which of the two started the
     * current request.
     */
    boolean refreshing = false;

	/**
	 * The keys "bookId", "dadian" and "index" must match the ones readArguments reads back.
	 */
	public static BookEndTabFragment newInstance(String bookId, int index, String statsTag) {

		BookEndTabFragment bookEndTabFragment = new BookEndTabFragment();
		Bundle bundle = new Bundle();
		bundle.putString("bookId", bookId);
		bundle.putString("dadian", statsTag);
		bundle.putInt("index", index);
        bookEndTabFragment.setArguments(bundle);
		return bookEndTabFragment;
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// Throws ClassCastException unless the host is a BookInfoActivity. The reference serves as
		// the Context for inflating the header, footer and adapters, and for starting activities.
		this.activity = (BookInfoActivity) activity;
	}

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bookend_tab_layout, container, false);
		// This must run before bindViews, which branches on tabIndex. The header is inflated first
		// so that bindViews can add it to the list.
		readArguments();
		initAuthorHeader();
		initCopyrightFooter();
		bindViews(view);
		return view;
	}

	private void initCopyrightFooter() {

        // Inflated without a parent. In tab 0, refresh removes it from the list before reloading.
        footerView = LayoutInflater.from(activity).inflate(R.layout.book_info_copyright_footerview, null);
        copyrightTextView = (TextView) footerView.findViewById(R.id.book_info_copyright_tv);
	}

	private void initAuthorHeader() {

        headerView = LayoutInflater.from(activity).inflate(R.layout.book_info_tab_header_view, null);
        authorBooksListView = (NotScrollListView) headerView.findViewById(R.id.book_info_author_other_books_lv);
        similarHeaderView = headerView.findViewById(R.id.book_info_tan_header_similar);
	}

	private void bindViews(View view) {

        statusView = (TDStatusView) view.findViewById(R.id.bookend_tab_status);
        statusView.setStatusActionListener(new BookEndStatusListener(this));
        statusView.setOffset(50);
        emptyView = view.findViewById(R.id.bookend_empty_view);
        listView = (ListView) view.findViewById(R.id.bookend_tab_lv);
        listView.setOnItemClickListener(this);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.bookend_tab_loadmore);
        loadMoreContainer.setLoadMoreListener(this);
        loadMoreContainer.setNoMoreText("没有更多了~");
		// Only tab 0 adds a header, so its list positions are offset by the header count, which
		// onItemClick subtracts. Other tabs use positions unchanged.
		if (tabIndex == 0) {

            similarBooksAdapter = new BookEndBooksAdapter(activity, 2);
            listView.setAdapter(similarBooksAdapter);
            listView.addHeaderView(headerView);
		}
		else {

            relatedBooksAdapter = new RelatedBooksAdapter(activity);
            listView.setAdapter(relatedBooksAdapter);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The tab starts in the error state, with status 0 on the status view, until a response
		// changes it.
		prepared = true;
		loaded = true;
		showStatus(STATUS_ERROR);
		lazyLoad(false);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// The field is null until the first requestData call.
		if (request != null)
			request.cancel();
	}

	private void readArguments() {

		Bundle bundle = getArguments();
		bookId = bundle.getString("bookId");
		tabIndex = bundle.getInt("index");
		statsTag = bundle.getString("dadian");
	}

	public void showStatus(int status) {

		// Every call first shows the status view and hides the empty view, so the four states
		// exclude each other. Loading maps to the status view's 2 and error to its 0.
		statusView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		// A status outside the four constants leaves the status view visible, showing whatever
		// state it last had.
		switch (status) {
			case STATUS_CONTENT:
			statusView.setVisibility(View.GONE);
			break;

			case STATUS_LOADING:
            statusView.setStatus(2);
			break;

			case STATUS_ERROR:
            statusView.setStatus(0);
			break;

			case STATUS_EMPTY:
			emptyView.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onRetry() {

		// Page and refreshing are left unchanged, so a failed load-more retries the same page
		// rather than the next one.
		requestData();
	}

	private void requestData() {

		// A new call is built for each request. For example, after two load-mores on tab 1 the
		// arguments are (bookId, 1, 3, statsTag).
		request = new RequestBuilder().setBean(null).create(ApiServices.BookEndApi.class).getBookEndBooks(bookId, tabIndex, page, statsTag);
        request.enqueue(new BookEndDataCallback(this));
	}

	@Override
	public View getScrollableView() {

		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		NBSEventTraceEngine.onItemClickEnter(view, position, this);

		if (tabIndex == 0) {
			// 获取到headerview的个数
			int headerCount = this.listView.getHeaderViewsCount();
			// Header rows are subtracted so the position becomes an adapter index: with one
			// header, a tap at position 3 reads item 2. Nothing happens when the adapter yields
			// null.
			BookEndPageBooksInfo bookEndPage = similarBooksAdapter.getItemAt(position - headerCount);
			if (bookEndPage != null) {
				// 统计
				StatisticsUtils.onEvent("bookdetail_relatedbook_similarbook");

				Intent intent = new Intent(activity, BookInfoActivity.class);
				intent.putExtra("bookId", bookEndPage.getBookId());
				activity.startActivity(intent);
			}
		}
		else {
			// Related tabs have no header, so the list position is the adapter index.
			BookEndRelatedBooksInfo related = relatedBooksAdapter.getItemAt(position);
			if (related != null) {
				// 统计
				StatisticsUtils.onEvent("bookdetail_relatedbooklist_booklist");
                activity.openPopBrowser(related.getDetailUrl());
			}
		}

		NBSEventTraceEngine.onItemClickExit();
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {

		// page is incremented before the request, so from page 1 a load-more fetches page 2.
		refreshing = false;
		page++;
		requestData();
	}

	public void refresh() {

		if (tabIndex == 0) {
			// 版权
			listView.removeFooterView(footerView);
			loadMoreContainer.reset();
		}
		refreshing = true;
		page = 1;
		requestData();
	}
}
