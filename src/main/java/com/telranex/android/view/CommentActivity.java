package com.telranex.android.view;

import com.telranex.android.view.BaseActivity;

/**
 * A book's comments. Its screen joins the app with its own area (the bookstore); other screens already open it.
 */
public class CommentActivity extends BaseActivity {
}
