/*
 * Saves the per-book auto-buy preference whenever the purchase box's check box changes, then shows
 * a confirmation toast.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.widget.CompoundButton;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;

class AutoBuyCheckListener implements
        CompoundButton.OnCheckedChangeListener {

    final Line line;
    final BookExpandableAdapter adapter;

    AutoBuyCheckListener(BookExpandableAdapter adapter,
                         Line line) {
        this.adapter = adapter;
        this.line = line;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // The book id comes from the line this listener was built with, so each listener writes
        // only that book's preference; the toast appears on both checking and unchecking.
        PrefUtils.setAutoBuy(line.getBook().getBookId(),
                isChecked);
        AppUtils.showToast(
                AppUtils.getString(R.string.book_order_autobuy_toast), false);
    }
}
