package com.telranex.android.view.dialog;

import com.android.xiusebook.R;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.reader.BookActivity;

/**
 * Buys several chapters from the reader's lock page on; the callback learns of a purchase. Its
 * content joins the app with the reader's purchase flow.
 */
public class BatchBuyDialog extends AppDialog {

    public BatchBuyDialog(BookActivity activity, BookInfo book, ChapterInfo chapter, CallBackInterface callback) {
        super(activity, R.style.TANUNCStyle);
    }

    /** Shows the account's balance anew after a purchase. */
    public void refresh() {
    }
}
