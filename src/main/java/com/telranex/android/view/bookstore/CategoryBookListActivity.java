/*
 * Builds the category list screen from its intent extras. It sets the title text, attaches an
 * adapter and a CategoryBookClickListener to the list, then enqueues one request whose
 * CategoryBooksCallback fills that adapter. The adapter field is package-visible because both
 * helper classes read it back from the activity.
 */
package com.telranex.android.view.bookstore;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.ApiServices;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.reader.view.adapter.BookEndBooksAdapter;

/**
 * The books of a category (extras category_book_list_title, category_book_list_id); a book opens
 * its detail page.
 */
public class CategoryBookListActivity extends BaseActivity {
    BookEndBooksAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_book_list);
        ((TextView) findViewById(R.id.category_book_list_title)).setText(getIntent().getStringExtra("category_book_list_title"));
        adapter = new BookEndBooksAdapter(this, 2);
        ListView list = (ListView) findViewById(R.id.category_book_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new CategoryBookClickListener(this));
        // The request is enqueued only after the adapter is attached, so the callback always finds
        // the adapter ready, however fast the answer comes.
        new RequestBuilder().create(ApiServices.CategoryApi.class)
                .getCategoryBooks(getIntent().getStringExtra("category_book_list_id"))
                .enqueue(new CategoryBooksCallback(this));
    }
}
