/*
 * Clears the bookshelf manager's menu-showing flag whenever the dialog this listener is attached
 * to is dismissed.
 */
package com.telranex.android.view.homepage.folder;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final FolderPage page;

    DismissListener(FolderPage folderPage) {
        this.page = folderPage;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.page.bookshelfManager.setMenuShowing(false);
    }
}
