/*
 * Extends RechargeDialog with a title that shows the chapter's price, and follows a paid recharge
 * with a purchase. The chapter is read from the reader's current page once, in the constructor, so
 * a later page change does not alter which chapter is bought. onRecharged hands an unpaid result
 * to the superclass. When paid, it closes the dialog and buys the chapter through UserTaskManager
 * with the book's auto-buy preference.
 */
package com.telranex.android.view.dialog;

import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.reader.BookActivity;

/**
 * "Recharge and buy" for the chapter on the reader's lock page, when the coins do not cover its
 * price: the recharge dialog with the price; once the coins arrived the chapter is bought (and
 * the reader shows it). A recharge not paid hands Boolean.FALSE to the callback.
 */
public class ChapterBuyDialog extends RechargeDialog {
    private final ChapterInfo chapter;

    public ChapterBuyDialog(BookActivity activity, int type, CallBackInterface callback) {
        super(activity, type, callback);
        chapter = activity.getReadState().getCurrentPage().getChapter();
        ((TextView) view.findViewById(R.id.recharge_dialog_title)).setText(activity.getString(R.string.chapter_buy_dialog_title)
                + "\n" + activity.getString(R.string.chapter_buy_dialog_price, chapter.getPrice()));
    }

    @Override
    void onRecharged(boolean paid) {
        if (!paid) {
            super.onRecharged(false);
            return;
        }
        // The dialog closes before the purchase starts, and buyChapter is given no callback.
        cancel();
        new UserTaskManager().buyChapter(activity, chapter.getBookID(), chapter.getChapterId(),
                PrefUtils.isAutoBuy(chapter.getBookID()), true, true, null);
    }
}
