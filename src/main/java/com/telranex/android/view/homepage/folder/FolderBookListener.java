/*
 * Handles taps and long presses on books inside an open folder. In edit mode a tap toggles the
 * book's selection and refreshes the folder's books, the selection UI and the adapter. Outside
 * edit mode a tap opens the book after a delay. A long press clears any selection and opens the
 * book menu for the pressed book.
 */
package com.telranex.android.view.homepage.folder;

import android.view.View;

import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookShelfFolderInfo;
import com.telranex.android.view.homepage.adapter.FolderBooksAdapter;
import com.telranex.android.view.homepage.adapter.ItemClickCallback;

class FolderBookListener extends ItemClickCallback {
    final FolderPage page;
    final BookShelfFolderInfo folderInfo;
    final View itemView;
    final FolderBooksAdapter adapter;

    FolderBookListener(FolderPage folderPage, BookShelfFolderInfo bookShelfFolderInfo, View view, FolderBooksAdapter folderBooksAdapter) {
        this.page = folderPage;
        this.folderInfo = bookShelfFolderInfo;
        this.itemView = view;
        this.adapter = folderBooksAdapter;
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the folder's book list directly, so the adapter must show books in
        // the same order as getBookInfos().
        BookInfo bookInfo = this.folderInfo.getBookInfos().get(position);
        if (this.page.bookshelfManager.isEditMode()) {
            this.page.bookshelfManager.toggleBookSelection(bookInfo, false);
            this.page.refreshFolderBooks(this.folderInfo);
            this.page.refreshSelectionState();
            this.adapter.notifyDataSetChanged();
            return;
        }
        // Outside edit mode the title field loses focus and the bottom bar updates. The book is opened
        // 300 ms later through the item view's message queue.
        this.page.clearTitleFocus();
        this.page.showBottomBar();
        this.itemView.postDelayed(new DelayedOpenRunnable(this, bookInfo), 300);
    }

    @Override
    public void onItemLongClick(int position) {
        super.onItemLongClick(position);
        BookInfo bookInfo = this.folderInfo.getBookInfos().get(position);
        // The selection is reset before the menu shows, so a long press discards books selected
        // earlier and the grid is redrawn without their marks.
        this.page.bookshelfManager.resetSelection();
        this.page.refreshFolderBooks(this.folderInfo);
        this.adapter.notifyDataSetChanged();
        this.page.showBookMenu(this.page.bookshelfManager.getBookshelfPage().getHostActivity(), bookInfo);
    }
}
