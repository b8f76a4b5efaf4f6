/*
 * Builds the shelf screen from BookshelfManager's data. The constructor registers the page with
 * the manager, which calls reload whenever the shelf, the selection or edit mode changes. reload
 * splits the manager's books into folder entries and loose books, then refreshes the FolderPage
 * sheet. FolderPage owns the grid adapter, which is bound to the looseBooks list, so reload
 * changes that list in place and notifies the adapter.
 */
package com.telranex.android.view.bookshelf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookShelfFolderInfo;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.homepage.adapter.FolderBooksAdapter;
import com.telranex.android.view.homepage.folder.FolderPage;
import com.telranex.android.view.listPage.MyBookListActivity;
import com.telranex.android.view.listPage.ShareBookListActivity;

import java.util.List;

/**
 * The bookshelf tab of the home screen: the shelf's folders (a tap opens one in the folder sheet)
 * and the books in no folder (a tap opens a book, a long press its menu), with the ways to the
 * collected books and the recommended books.
 */
public class BookshelfPage extends FrameLayout implements View.OnClickListener {
    private final BookshelfManager manager = BookshelfManager.getInstance();
    /** The books in no folder. */
    private final BookShelfFolderInfo looseBooks = new BookShelfFolderInfo("", "");
    private final LinearLayout folderRow;
    private final FolderPage folderPage;
    private final FolderBooksAdapter adapter;

    public BookshelfPage(BaseActivity activity) {
        super(activity);
        View.inflate(activity, R.layout.bookshelf_page, this);
        folderRow = (LinearLayout) findViewById(R.id.shelf_folders);
        folderPage = new FolderPage(this);
        adapter = folderPage.bindBooks((GridView) findViewById(R.id.shelf_grid), looseBooks);
        findViewById(R.id.shelf_my_books).setOnClickListener(this);
        findViewById(R.id.shelf_book_lists).setOnClickListener(this);
        // Registered before the first reload so that later manager changes redraw this page.
        manager.setBookshelfPage(this);
        reload();
    }

    public BaseActivity getHostActivity() {
        // The constructor only takes a BaseActivity and hands it to super, so this cast holds for
        // the page's context.
        return (BaseActivity) getContext();
    }

    /** The folder sheet opened or closed; once it closes, edit mode and the selection end. */
    public void setFolderOpen(boolean open) {
        if (!open) {
            // setEditMode and resetSelection each redraw the page through the manager.
            manager.setEditMode(false);
            manager.resetSelection();
        }
    }

    /** Shows the shelf as the manager holds it now, and the open folder with it. */
    public void reload() {
        List<BookInfo> loose = looseBooks.getBookInfos();
        // Example: for books A, B and C, with folder F holding B, the loop below leaves A and C
        // loose.
        loose.clear();
        loose.addAll(manager.getBooks());
        folderRow.removeAllViews();
        for (BookShelfFolderInfo folder : manager.getFolders()) {
            // Removing each folder's books leaves only the books that are in no folder.
            loose.removeAll(folder.getBookInfos());
            TextView item = (TextView) View.inflate(getContext(), R.layout.bookshelf_folder_item, null);
            item.setText(getContext().getString(R.string.shelf_folder_label, folder.getFolderName(), folder.getBookInfos().size()));
            // A new listener is made for each folder entry, since the row is rebuilt on every
            // reload.
            item.setOnClickListener(new FolderOpenClickListener(folderPage, folder));
            folderRow.addView(item);
        }
        // The adapter and the FolderPage views read the state just rebuilt, so they are refreshed
        // after the loop.
        adapter.notifyDataSetChanged();
        folderPage.refreshFolderGrid();
        folderPage.refreshSummary();
        folderPage.refreshSelectionState();
        folderPage.showBottomBar();
    }

    @Override
    public void onClick(View v) {
        // Only the two shelf links use this listener, and any view other than shelf_my_books opens
        // ShareBookListActivity.
        Class<?> screen = v.getId() == R.id.shelf_my_books ? MyBookListActivity.class : ShareBookListActivity.class;
        getContext().startActivity(new Intent(getContext(), screen));
    }
}
