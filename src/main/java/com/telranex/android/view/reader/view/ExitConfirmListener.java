/*
 * Yes button of the exit dialog, and also its own callback for the shelf request. onClick
 * dismisses the dialog and asks UserTaskManager to add the book to the shelf, passing this object
 * as the callback. closeBook runs only when that request calls callBack, so the book stays open
 * until then.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.view.dialog.CustomAlertDialog;
import com.telranex.android.view.reader.BookActivity;

/**
 * The exit dialog's yes: the book goes on the shelf, then the reader closes (keeping the reading
 * position on the shelf).
 */
@NBSInstrumented
class ExitConfirmListener implements View.OnClickListener, CallBackInterface {
    final BookDialogManager manager;
    final BookActivity activity;
    final CustomAlertDialog dialog;

    ExitConfirmListener(BookDialogManager manager, BookActivity activity, CustomAlertDialog dialog) {
        this.manager = manager;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dialog.dismiss();
        // The book's id comes from the reader's state, and this object is handed over as the
        // callback that finishes the exit.
        new UserTaskManager().addToBookshelf(activity, activity.getReadState().getBookInfo().getBookId(), true, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    /** The book is on the shelf. */
    @Override
    public Object callBack(Object result) {
        // The result is not looked at; closeBook runs on any callback.
        activity.closeBook();
        return null;
    }
}
