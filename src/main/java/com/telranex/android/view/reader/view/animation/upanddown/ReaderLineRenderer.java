/*
 * Base adapter for the scroll reader's expandable list. It holds the state the row buttons share:
 * the context, which the batch-buy button casts to BookActivity, and the dialogs that are open.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import com.telranex.android.model.BookInfo;
import com.telranex.android.view.dialog.BatchBuyDialog;
import com.telranex.android.view.dialog.RechargeDialog;
import com.telranex.android.view.reader.BookActivity;

/**
 * The rows of the scroll reader as the buy and retry boxes' buttons see them: the reader that
 * loads chapters, and the one batch-buy and one recharge dialog the rows may have open.
 */
public abstract class ReaderLineRenderer extends BaseExpandableListAdapter {
    Context context;
    BookActivity chapterLoader;
    /**
     * Replaced on each batch-buy click after the old dialog is cancelled.
     */
    BatchBuyDialog batchPurchaseDialog;
    RechargeDialog rechargeDialog;

    public abstract BookInfo getBookInfo();
}
