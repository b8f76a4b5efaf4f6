/*
 * Share action of the selection popup: it takes the selected text and passes it, with the book
 * from the list's adapter, to AppUtils.shareBook, then ends the selection.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.BaseActivity;

/**
 * The selection popup's share button: shares the selected text as an excerpt of the book.
 */
class SelectTextShareClickListener implements View.OnClickListener {
    final SelectionHandleView owner;

    SelectTextShareClickListener(SelectionHandleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        StatisticsUtils.onEvent("reader_holddown_share");
        // Same normalisation as the copy button, so a selection of only full-width spaces counts
        // as blank.
        String text = owner.selectedText.toString().replace('\u3000', ' ').trim();
        if (text.length() == 0) {
            AppUtils.showToast(owner.getContext().getString(R.string.book_activity_send_sms_no_content), false);
            return;
        }
        // The list's adapter must be a BookExpandableAdapter and the selection view's context a
        // BaseActivity, or the casts throw.
        BookExpandableAdapter adapter = (BookExpandableAdapter) owner.listView.getExpandableListAdapter();
        AppUtils.shareBook(adapter.getBookInfo(), (BaseActivity) owner.getContext(), null, text, 4);
        owner.listView.clearSelection();
    }
}
