/*
 * Loads a book's end page from the reader API and fills the screen's views with it. onCreate reads
 * the bookId extra, wires the status view's retry listener and calls loadData with status 2.
 * BookEndDataCallback then calls showData or showFailed; each dismisses loadingView and sets the
 * status to 1 or 0. showData builds plain name lists for the author's other books and the
 * community threads. It hands the whole BookEndPageData to every click listener, so each listener
 * works from the same reply the lists were built from.
 */
package com.telranex.android.view.reader;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.ReaderApi;
import com.telranex.android.model.json.BookEndPageData;
import com.telranex.android.model.json.result.BookEndCommunityInfo;
import com.telranex.android.model.json.result.BookEndPageBooksInfo;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.customControls.TDStatusView;
import com.telranex.android.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The end page of a book (extra "bookId"): the author's other books (each opens its detail), the
 * readers' threads about the book, its reviews and the tipping of the author (in the pop browser).
 * A load that failed is retried from the status view.
 */
public class BookEndInfoActivity extends BaseActivity {
    LoadingDialog loadingView;
    private TDStatusView statusView;
    private String bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_end);
        // getStringExtra gives null when the extra is absent, and that value goes to getBookEnd
        // unchanged on every load.
        bookId = getIntent().getStringExtra("bookId");
        statusView = (TDStatusView) findViewById(R.id.book_end_status);
        statusView.setStatusActionListener(new EndInfoStatusListener(this));
        loadingView = new LoadingDialog(this, getString(R.string.status_loading), false, true);
        loadData(2);
    }

    /** Shows the status (2: loading) and asks the server for the page. */
    void loadData(int status) {
        statusView.setStatus(status);
        // Every call builds a new request and a new callback, so a retry from the status view
        // sends a fresh request rather than reusing the old one.
        new RequestBuilder().create(ReaderApi.class).getBookEnd(bookId).enqueue(new BookEndDataCallback(this));
    }

    void showData(BookEndPageData data) {
        loadingView.dismiss();
        statusView.setStatus(1);
        ((TextView) findViewById(R.id.book_end_title)).setText(getString(R.string.book_end_title, data.getBookName(), data.getBookAuthor()));
        // Rows keep the server's order, one per book, so the row at a position matches the entry
        // at that position in getAuthorOtherBooks.
        List<String> books = new ArrayList<String>();
        for (BookEndPageBooksInfo book : data.getAuthorOtherBooks()) {
            books.add(book.getBookName());
        }
        ListView bookList = (ListView) findViewById(R.id.book_end_author_books);
        bookList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, books));
        // When the author has no other books, the list is hidden and book_end_author_none is shown
        // instead.
        bookList.setEmptyView(findViewById(R.id.book_end_author_none));
        bookList.setOnItemClickListener(new EndPageAuthorBookClickListener(this, data));
        List<String> threads = new ArrayList<String>();
        for (BookEndCommunityInfo thread : data.getCommunityInfo()) {
            threads.add(thread.getTitle());
        }
        ListView communityList = (ListView) findViewById(R.id.book_end_community);
        communityList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, threads));
        communityList.setOnItemClickListener(new EndPageCommunityItemClickListener(this, data));
        TextView review = (TextView) findViewById(R.id.book_end_review);
        // The review count fills the format argument of the book_end_reviews string.
        review.setText(getString(R.string.book_end_reviews, data.getCommentInfo().getCommentCount()));
        review.setOnClickListener(new EndPageReviewClickListener(this, data));
        findViewById(R.id.book_end_reward).setOnClickListener(new EndPageRewardClickListener(this, data));
    }

    void showFailed() {
        loadingView.dismiss();
        statusView.setStatus(0);
    }
}
