/*
 * Long-press menu share button. When exactly one book is selected, it closes the book menu and
 * shares that book through AppUtils. With no books or several selected, it only closes the menu.
 */
package com.telranex.android.view.homepage.folder;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.view.BaseActivity;

import java.util.List;

@NBSInstrumented
class ShareClickListener implements View.OnClickListener {
    final FolderPage page;
    final BaseActivity activity;

    ShareClickListener(FolderPage folderPage, BaseActivity baseActivity) {
        this.page = folderPage;
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        List<BookInfo> books = this.page.bookshelfManager.getSelectedBooks();
        StatisticsUtils.onEvent("bookshelf_holddown_share");
        // The null check comes before books.size() is read. The selection is fetched twice from
        // the manager: once into books and once for this check.
        if (this.page.bookshelfManager.getSelectedBooks() != null && books.size() == 1) {
            this.page.bookMenuDialog.dismiss();
            AppUtils.shareBook(books.get(0), this.activity, null, null, 1);
        }
        // The second dismiss runs only while the menu is still showing. bookMenuDialog must
        // therefore be non-null even when nothing is shared.
        if (this.page.bookMenuDialog.isShowing()) {
            this.page.bookMenuDialog.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
