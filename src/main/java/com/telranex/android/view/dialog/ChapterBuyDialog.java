package com.telranex.android.view.dialog;

import com.android.xiusebook.R;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.view.reader.BookActivity;

/**
 * Recharges and buys the chapter on the reader's lock page; the callback learns of a purchase.
 * Its content joins the app with the reader's purchase flow.
 */
public class ChapterBuyDialog extends AppDialog {

    public ChapterBuyDialog(BookActivity activity, int type, CallBackInterface callback) {
        super(activity, R.style.TANUNCStyle);
    }
}
