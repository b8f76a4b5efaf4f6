package com.telranex.android.view;

import android.os.Bundle;

import com.android.xiusebook.R;
import com.telranex.android.view.BaseActivity;

/**
 * A book's comments. Its screen joins the app with its own area (the bookstore); other screens already open it.
 */
public class CommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
    }
}
