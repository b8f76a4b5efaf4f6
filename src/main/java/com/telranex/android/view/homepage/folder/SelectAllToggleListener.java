/*
 * Moves the folder header button through three states, chosen by its current label. "编辑" turns on
 * edit mode, "全选" selects every book in the folder and "取消" unselects them. Each branch sets the
 * label for the next press.
 */
package com.telranex.android.view.homepage.folder;

import android.text.TextUtils;
import android.view.View;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.model.BookShelfFolderInfo;
import com.telranex.android.view.homepage.adapter.FolderBooksAdapter;

@NBSInstrumented
class SelectAllToggleListener implements View.OnClickListener {
    final FolderPage page;
    final BookShelfFolderInfo folderInfo;
    final FolderBooksAdapter adapter;

    SelectAllToggleListener(FolderPage folderPage, BookShelfFolderInfo bookShelfFolderInfo, FolderBooksAdapter folderBooksAdapter) {
        this.page = folderPage;
        this.folderInfo = bookShelfFolderInfo;
        this.adapter = folderBooksAdapter;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (TextUtils.equals(this.page.selectAllButton.getText(), "编辑")) {
            this.page.bookshelfManager.setEditMode(true);
            this.page.selectAllButton.setText(R.string.select_all);
            this.page.bookshelfManager.notifyEditModeChanged();
        } else if (TextUtils.equals(this.page.selectAllButton.getText(), "全选")) {
            // Selecting and unselecting cover the folder's whole book list, for example all 8
            // books of an 8-book folder. The selection state is then refreshed to match.
            this.page.bookshelfManager.selectBooks(this.folderInfo.getBookInfos(), false);
            this.page.selectAllButton.setText(R.string.cancel);
            this.page.refreshSelectionState();
        } else if (TextUtils.equals(this.page.selectAllButton.getText(), "取消")) {
            this.page.bookshelfManager.unselectBooks(this.folderInfo.getBookInfos());
            this.page.selectAllButton.setText(R.string.select_all);
            this.page.refreshSelectionState();
        }
        // This runs even when the label matches none of the three literals, in which case the grid
        // is redrawn with nothing changed.
        this.adapter.notifyDataSetChanged();
        NBSEventTraceEngine.onClickEventExit();
    }
}
