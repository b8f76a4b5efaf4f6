/*
 * Settles an inline folder rename when the bottom sheet is asked to close. While the title input
 * is visible, the close request is refused and the typed title is applied or rejected. Otherwise
 * the folder is marked closed on the bookshelf page and the sheet is allowed to close.
 */
package com.telranex.android.view.homepage.folder;

import android.text.TextUtils;
import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.BookShelfFolderInfo;
import com.telranex.android.view.homepage.widget.BottomSheetLayout;

class FolderRenameListener implements BottomSheetLayout.SheetCallback {
    final FolderPage page;
    /**
     * The folder's name when the sheet opened. A new title equal to it skips both the duplicate
     * check and the rename call.
     */
    final String originalName;
    final BookShelfFolderInfo folderInfo;

    FolderRenameListener(FolderPage folderPage, String originalName, BookShelfFolderInfo bookShelfFolderInfo) {
        this.page = folderPage;
        this.originalName = originalName;
        this.folderInfo = bookShelfFolderInfo;
    }

    @Override
    public void onShown() {
    }

    // While the title is being edited, a dismiss request commits the title instead of closing the sheet.
    @Override
    public boolean onDismissRequested() {
        // Returning false keeps the sheet open, so every title-editing path returns false and only
        // the non-editing branch returns true.
        boolean closed = false;
        // This branch runs while the title input is on screen.
        if (this.page.titleInput.getVisibility() != View.GONE) {
            String newName = this.page.titleInput.getText().toString().trim();
            if (!TextUtils.isEmpty(newName)) {
                this.page.titleText.setText(newName);
                this.page.titleInput.setVisibility(View.GONE);
                this.page.titleClearIcon.setVisibility(View.GONE);
                this.page.titleText.setVisibility(View.VISIBLE);
                // For example, renaming "A" to "B": if no folder named "B" exists, both the info
                // object and the manager are updated. Otherwise the title reverts to the folder's
                // current name and a failure toast shows.
                if (!newName.equals(this.originalName)) {
                    if (!this.page.bookshelfManager.isFolderNameExist(newName)) {
                        this.folderInfo.setFolderName(newName);
                        this.page.bookshelfManager.renameFolder(this.folderInfo.getFolderId(), newName);
                    } else {
                        this.page.titleText.setText(this.folderInfo.getFolderName());
                        AppUtils.showToast("重命名失败，分类名已存在！", false);
                    }
                }
            } else if (!TextUtils.isEmpty(this.page.savedTitle)) {
                // An empty input falls back to the title saved when editing began. With no saved
                // title, the input stays visible and a name-required toast shows.
                this.page.titleText.setText(this.page.savedTitle);
                this.page.titleInput.setVisibility(View.GONE);
                this.page.titleClearIcon.setVisibility(View.GONE);
                this.page.titleText.setVisibility(View.VISIBLE);
            } else {
                AppUtils.showToastRes(R.string.menu_create_floder_tip, false);
            }
        } else {
            this.page.bookshelfManager.getBookshelfPage().setFolderOpen(false);
            closed = true;
        }
        return closed;
    }
}
