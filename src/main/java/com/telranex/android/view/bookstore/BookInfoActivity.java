package com.telranex.android.view.bookstore;

import android.os.Bundle;

import com.android.xiusebook.R;
import com.telranex.android.view.BaseActivity;

/**
 * A book's detail page (extra bookId). Its screen joins the app with its own area (the bookstore); other screens already open it.
 */
public class BookInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info);
    }
}
