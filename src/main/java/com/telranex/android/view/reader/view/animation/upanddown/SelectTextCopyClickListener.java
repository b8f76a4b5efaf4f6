/*
 * Copy action of the selection popup: it reads SelectionHandleView's selected text, copies it as
 * plain text with an empty label and ends the selection.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;

/**
 * The selection popup's copy button: puts the selected text on the clipboard.
 */
class SelectTextCopyClickListener implements View.OnClickListener {
    final SelectionHandleView owner;

    SelectTextCopyClickListener(SelectionHandleView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        StatisticsUtils.onEvent("reader_holddown_copy");
        // Ideographic spaces become ordinary ones before trim, since trim strips only chars up to
        // U+0020; so a selection of nothing but full-width spaces counts as empty.
        String text = owner.selectedText.toString().replace('\u3000', ' ').trim();
        if (text.length() == 0) {
            AppUtils.showToast(owner.getContext().getString(R.string.book_activity_send_sms_no_content), false);
            // An empty selection shows a toast and leaves the selection in place.
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) owner.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        AppUtils.showToast(owner.getContext().getString(R.string.menu_select_text_copy_tip), false);
        owner.listView.clearSelection();
    }
}
