package com.telranex.android.view.homepage.folder;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;

/**
 * Main-thread completion of the delete. It closes the progress dialog, clears the selection and
 * closes the book menu if there is one.
 */
class DeleteDoneTask implements Runnable {
    final DeleteTask parent;

    DeleteDoneTask(DeleteTask deleteTask) {
        this.parent = deleteTask;
    }

    @Override
    public void run() {
        AppUtils.dismissProgressDialog();
        this.parent.parent.page.bookshelfManager.resetSelection();
        if (this.parent.parent.page.bookMenuDialog != null) {
            this.parent.parent.page.bookMenuDialog.dismiss();
        }
        AppUtils.showToastRes(R.string.book_favorites_delete_success, true);
    }
}
