/*
 * Long-press menu delete button. It makes the same selection checks as the edit-bar delete path
 * but logs its own analytics event before asking the page for a delete confirmation dialog.
 */
package com.telranex.android.view.homepage.folder;

import android.view.View;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;

@NBSInstrumented
class DeleteClickListener implements View.OnClickListener {
    final FolderPage page;

    DeleteClickListener(FolderPage folderPage) {
        this.page = folderPage;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // A null selection does nothing and an empty one shows a please-select toast. One or more
        // books open the dialog with that count, for example 2.
        if (this.page.bookshelfManager.getSelectedBooks() != null) {
            if (this.page.bookshelfManager.getSelectedBooks().size() < 1) {
                AppUtils.showToastRes(R.string.plase_select_delete_book, false);
            } else {
                StatisticsUtils.onEvent("bookshelf_holddown_delete");
                this.page.showDeleteConfirmDialog(this.page.bookshelfManager.getBookshelfPage().getHostActivity(), this.page.bookshelfManager.getSelectedBooks().size());
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
