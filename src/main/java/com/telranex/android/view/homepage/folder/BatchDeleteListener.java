/*
 * Handles the edit-bar delete button. It checks the shared bookshelf manager's selection, then
 * either warns that nothing is selected or opens the page's delete confirmation dialog with the
 * number of selected books.
 */
package com.telranex.android.view.homepage.folder;

import android.view.View;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;

@NBSInstrumented
class BatchDeleteListener implements View.OnClickListener {
    final FolderPage page;

    BatchDeleteListener(FolderPage folderPage) {
        this.page = folderPage;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // A null selection list skips both the toast and the dialog, so the click does nothing
        // beyond the trace calls. An empty list shows the please-select toast instead.
        if (this.page.bookshelfManager.getSelectedBooks() != null) {
            if (this.page.bookshelfManager.getSelectedBooks().size() < 1) {
                AppUtils.showToastRes(R.string.plase_select_delete_book, false);
            } else {
                StatisticsUtils.onEvent("bookshelf_suspend_edit_delete");
                this.page.showDeleteConfirmDialog(this.page.bookshelfManager.getBookshelfPage().getHostActivity(), this.page.bookshelfManager.getSelectedBooks().size());
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
