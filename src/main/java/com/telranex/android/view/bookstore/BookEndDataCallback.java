package com.telranex.android.view.bookstore;

import android.view.View;
import android.widget.BaseAdapter;

import com.telranex.android.common.callback.retrofit.RetrofitCallback;
import com.telranex.android.model.RetrofitResult;
import com.telranex.android.model.json.BookInfoData;
import com.telranex.android.view.reader.view.adapter.BookEndBooksAdapter;

import retrofit2.Response;

/**
 * Shows a page of a detail tab: page 1 replaces the list (with the author's other books in the
 * header of tab 0), later pages add to it; after the last page tab 0 shows the copyright line.
 * A failed first page shows the error state; a failed later page can be asked for again.
 */
class BookEndDataCallback extends RetrofitCallback<BookInfoData> {
    final BookEndTabFragment fragment;

    BookEndDataCallback(BookEndTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RetrofitResult<BookInfoData> result) {
        BookInfoData data = result.getData();
        // page is the page just asked for; page 1 means a first load or a refresh, so the adapters
        // replace their content.
        boolean first = fragment.page == 1;
        BaseAdapter shown;
        if (fragment.tabIndex == 0) {
            if (first) {
                // The author adapter is made on the first page that arrives and reused after that.
                if (fragment.authorBooksAdapter == null) {
                    fragment.authorBooksAdapter = new BookEndBooksAdapter(fragment.activity, 1);
                    fragment.authorBooksListView.setAdapter(fragment.authorBooksAdapter);
                }
                fragment.authorBooksAdapter.addBooks(data.getAuthorBooks(), true);
            }
            fragment.similarBooksAdapter.addBooks(data.getSimilarBooks(), first);
            // The similar-books header hides whenever that list is empty.
            fragment.similarHeaderView.setVisibility(fragment.similarBooksAdapter.isEmpty() ? View.GONE : View.VISIBLE);
            // The footer is added only when no page follows and fewer than two footers are on the
            // list, so it isn't added again once it is there.
            if (!data.isHasNextPage() && fragment.listView.getFooterViewsCount() < 2) {
                fragment.copyrightTextView.setText(data.getCopyright());
                fragment.listView.addFooterView(fragment.footerView, null, false);
            }
            shown = fragment.similarBooksAdapter;
        } else {
            fragment.relatedBooksAdapter.addLists(data.getRelatedBooks(), first);
            shown = fragment.relatedBooksAdapter;
        }
        // Cleared on both outcomes, so the fragment knows this request has ended.
        fragment.refreshing = false;
        // Tells the load-more container whether the list is empty and whether another page can be
        // asked for.
        fragment.loadMoreContainer.loadMoreFinish(shown.isEmpty(), data.isHasNextPage());
        // Tab 0 always shows content, since its header holds the author's books; an empty list on
        // another tab shows the empty state.
        fragment.showStatus(shown.isEmpty() && fragment.tabIndex != 0 ? BookEndTabFragment.STATUS_EMPTY
                : BookEndTabFragment.STATUS_CONTENT);
    }

    @Override
    public void onError(Throwable e, Response<RetrofitResult<BookInfoData>> response) {
        fragment.refreshing = false;
        // A failed first page has nothing to show, so the error state replaces the list.
        if (fragment.page == 1) {
            fragment.showStatus(BookEndTabFragment.STATUS_ERROR);
        } else {
            // Going back one, say from 3 to 2, leaves page naming the last page shown.
            // loadMoreFinish(false, true) keeps loading more possible, so the same page can be
            // asked for again.
            fragment.page--;
            fragment.loadMoreContainer.loadMoreFinish(false, true);
        }
    }
}
