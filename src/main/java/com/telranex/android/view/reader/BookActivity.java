package com.telranex.android.view.reader;

import android.os.Bundle;

import com.android.xiusebook.R;
import com.telranex.android.view.BaseActivity;

/**
 * The page reader. It opens the book that the "BookActivity" bundle names (bookId, chapterNum,
 * chapterID, offset, chapterTotalSize). Its pages join the app with the reader; other screens
 * already open it.
 */
public class BookActivity extends BaseActivity {
    private static BookActivity instance;

    /** The reader while it is open, else null. */
    public static BookActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        instance = this;
        openBook(getIntent().getBundleExtra("BookActivity"));
    }

    /** Opens the book the bundle names, in place of the one being read. */
    public void openBook(Bundle bundle) {
        getIntent().putExtra("BookActivity", bundle);
    }

    public void closeBook() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
