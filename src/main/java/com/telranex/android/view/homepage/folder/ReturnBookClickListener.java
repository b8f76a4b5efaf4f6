/*
 * Calls the app-wide BookshelfManager singleton rather than the page's bookshelfManager field,
 * passing the activity and book captured when the menu was built.
 */
package com.telranex.android.view.homepage.folder;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;

/**
 * Long-press menu action that returns one book through the shared BookshelfManager, then closes
 * the book menu.
 */
@NBSInstrumented
class ReturnBookClickListener implements View.OnClickListener {
    final FolderPage page;
    final BaseActivity activity;
    final BookInfo bookInfo;

    ReturnBookClickListener(FolderPage folderPage, BaseActivity baseActivity, BookInfo bookInfo) {
        this.page = folderPage;
        this.activity = baseActivity;
        this.bookInfo = bookInfo;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("bookshelf_holddown_returnbook");
        // The third argument is null. The book menu is dismissed right after returnBook, so
        // bookMenuDialog must be non-null by the time this runs.
        BookshelfManager.getInstance().returnBook(this.activity, this.bookInfo, null);
        this.page.bookMenuDialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
