/*
 * Receives picks from the folder chooser. Choosing an existing folder moves the selected books
 * into it and refreshes the page. The create entry opens the create-folder dialog instead.
 */
package com.telranex.android.view.homepage.folder;

import android.app.Activity;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.BookShelfFolderInfo;
import com.telranex.android.view.homepage.adapter.ItemClickCallback;

import java.util.List;

class FolderPickListener extends ItemClickCallback {
    final FolderPage page;
    final List folders;
    final Activity activity;

    FolderPickListener(FolderPage folderPage, List folders, Activity activity) {
        this.page = folderPage;
        this.folders = folders;
        this.activity = activity;
    }

    @Override
    public void onFolderClick(int position) {
        // The position indexes the list captured at construction, so it must line up with the
        // chooser's items. Edit mode is switched off after the views refresh, and the success
        // toast comes last.
        this.page.bookshelfManager.moveSelectedToFolder((BookShelfFolderInfo) this.folders.get(position));
        this.page.reloadFolders();
        this.page.refreshFolderGrid();
        this.page.refreshSummary();
        this.page.bookshelfManager.setEditMode(false);
        AppUtils.showToast(this.activity.getString(R.string.move_folder_success), true);
    }

    @Override
    public void onCreateFolderClick(int position) {
        super.onCreateFolderClick(position);
        StatisticsUtils.onEvent("bookshelf_suspend_edit_move_new");
        this.page.showCreateFolderDialog(this.activity);
    }
}
