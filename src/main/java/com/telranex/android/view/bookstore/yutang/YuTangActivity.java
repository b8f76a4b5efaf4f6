/*
 * The activity is both its status view's action listener and its list's click listener. onCreate
 * calls onAction once to make the first request. YuTangBooksCallback hands the answer to
 * showBooks, which keeps the books and shows one text row for each. onItemClick maps a row
 * position back to the book at the same index.
 */
package com.telranex.android.view.bookstore.yutang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.ShareBookListApi;
import com.telranex.android.model.json.result.BookEndRelatedBooksInfo;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.bookstore.BookInfoActivity;
import com.telranex.android.view.customControls.TDStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * The book-famine helper: books picked for a reader who has run out of things to read; a tap opens
 * the book's page.
 */
public class YuTangActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        TDStatusView.StatusActionListener {
    TDStatusView statusView;
    /**
     * Kept in the same order as the list rows, which is what lets a row position index it.
     */
    private final List<BookEndRelatedBooksInfo> books = new ArrayList<BookEndRelatedBooksInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centre_list);
        ((TextView) findViewById(R.id.centre_list_title)).setText(R.string.user_info_yu_tang);
        statusView = (TDStatusView) findViewById(R.id.centre_list_status);
        statusView.setStatusActionListener(this);
        ((ListView) findViewById(R.id.centre_list)).setOnItemClickListener(this);
        // The first load takes the retry path with byUser false, so a first load and a retry send
        // the same request.
        onAction(TDStatusView.ACTION_RETRY, false);
    }

    @Override
    public void onAction(int action, boolean byUser) {
        // The action value is not checked, so any action starts a load. Status 2 is set before
        // each request, and showBooks replaces it later.
        statusView.setStatus(2);
        new RequestBuilder().create(ShareBookListApi.class).getBooks("", "1").enqueue(new YuTangBooksCallback(this));
    }

    void showBooks(List<BookEndRelatedBooksInfo> picked) {
        books.clear();
        // The books are replaced, not appended, so a retry never doubles the rows.
        books.addAll(picked);
        List<String> rows = new ArrayList<String>();
        for (BookEndRelatedBooksInfo book : books) {
            // Each row is the name in title brackets followed by the author, e.g. 《Title》 Author.
            rows.add("《" + book.getBookName() + "》 " + book.getBookAuthor());
        }
        // 3 when the answer held no books, 1 otherwise.
        statusView.setStatus(rows.isEmpty() ? 3 : 1);
        ((ListView) findViewById(R.id.centre_list)).setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same bookId extra that the category list uses to open BookInfoActivity.
        startActivity(new Intent(this, BookInfoActivity.class).putExtra("bookId", books.get(position).getBookId()));
    }
}
