/*
 * A reader menu dialog that, on each dismiss, logs a closing event and redraws the page with
 * refreshPage(false) when the activity reports its settings changed.
 */
package com.telranex.android.view.reader.view;

import android.app.Dialog;
import android.content.Context;

import com.telranex.android.common.utils.StatisticsUtils;

class ReaderMenuDialog extends Dialog {
    final BookDialogManager owner;

    ReaderMenuDialog(BookDialogManager owner, Context context, int themeResId) {
        super(context, themeResId);
        this.owner = owner;
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first, so the dialog is already gone before the redraw.
        super.dismiss();
        StatisticsUtils.onEvent("reader_menuoff");
        if (this.owner.activity.isSettingsChanged()) {
            this.owner.activity.refreshPage(false);
        }
    }
}
