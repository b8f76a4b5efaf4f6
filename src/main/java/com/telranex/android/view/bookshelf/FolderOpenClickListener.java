/*
 * Opens one shelf folder in FolderPage's sheet. BookshelfPage.reload makes one listener per folder
 * entry, and each holds that folder's object from the manager.
 */
package com.telranex.android.view.bookshelf;

import android.view.View;

import com.telranex.android.model.BookShelfFolderInfo;
import com.telranex.android.view.homepage.folder.FolderPage;

/**
 * A tap on a folder of the shelf: the folder opens in the folder sheet.
 */
class FolderOpenClickListener implements View.OnClickListener {
    final FolderPage page;
    final BookShelfFolderInfo folder;

    FolderOpenClickListener(FolderPage page, BookShelfFolderInfo folder) {
        this.page = page;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        page.open(folder);
    }
}
