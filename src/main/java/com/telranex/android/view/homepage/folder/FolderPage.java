/*
 * Holds the views of the bookshelf's folder sheet and builds the dialogs around them, while
 * selection, edit mode and the folder list live in the BookshelfManager singleton. The constructor
 * wires the title, edit-bar and refresh views to small listener classes that keep this page and
 * call its package-private methods. open then binds a folder's books and shows the sheet. The
 * refresh methods read the manager each time, so after a selection or mode change
 * refreshFolderGrid, refreshSelectionState and showBottomBar bring the views back in step.
 */
package com.telranex.android.view.homepage.folder;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookShelfFolderInfo;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.dialog.CustomAlertDialog;
import com.telranex.android.view.homepage.adapter.FolderBooksAdapter;
import com.telranex.android.view.homepage.widget.BottomSheetLayout;

import java.util.List;

/**
 * The folder sheet of the bookshelf page and the shelf's book actions: a folder's books, its
 * title renamed in place, edit mode (the select-all button, and the edit bar that moves or
 * deletes the selected books), a book's long-press menu, and the dialogs that choose or create a
 * folder and confirm a delete.
 */
public class FolderPage {
    /**
     * Package-visible so listeners such as DelayedOpenRunnable reach the manager through the page.
     */
    final BookshelfManager bookshelfManager = BookshelfManager.getInstance();
    final TextView titleText;
    final EditText titleInput;
    /** Empties the title field; shown while the title is edited. */
    final View titleClearIcon;
    String savedTitle;
    final TextView selectAllButton;
    /**
     * Kept so fillFolderChooser can close the create dialog when the chooser refills; only the
     * latest one created is held.
     */
    CustomAlertDialog createFolderDialog;
    /**
     * The last book menu shown; showFolderChooser closes it if it is still up.
     */
    CustomAlertDialog bookMenuDialog;
    private final BottomSheetLayout sheet;
    private final GridView grid;
    private final View bottomBar;
    private final TextView summaryText;
    /**
     * The folder open in the sheet, null until open runs; the summary and select-all checks
     * compare against it.
     */
    private BookShelfFolderInfo folder;
    private FolderBooksAdapter adapter;
    /**
     * The list the chooser was last built from; its order fixes the chooser's row positions.
     */
    private List folderChoices;
    private ArrayAdapter<String> chooserAdapter;

    public FolderPage(View shelf) {
        sheet = (BottomSheetLayout) shelf.findViewById(R.id.folder_sheet);
        titleText = (TextView) shelf.findViewById(R.id.folder_title);
        titleInput = (EditText) shelf.findViewById(R.id.folder_title_input);
        titleClearIcon = shelf.findViewById(R.id.folder_title_clear);
        selectAllButton = (TextView) shelf.findViewById(R.id.folder_select_all);
        grid = (GridView) shelf.findViewById(R.id.folder_grid);
        bottomBar = shelf.findViewById(R.id.folder_edit_bar);
        summaryText = (TextView) shelf.findViewById(R.id.folder_summary);
        titleText.setOnClickListener(new EditTitleListener(this));
        titleClearIcon.setOnClickListener(new ClearTextListener(this));
        titleInput.setOnFocusChangeListener(new InputFocusListener(this));
        titleInput.setOnEditorActionListener(new TitleEditorActionListener(this));
        shelf.findViewById(R.id.folder_move).setOnClickListener(new BatchMoveListener(this, shelf));
        shelf.findViewById(R.id.folder_delete).setOnClickListener(new BatchDeleteListener(this));
        shelf.findViewById(R.id.shelf_refresh).setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * Shows the folder's books in the grid: a tap opens a book (in edit mode it selects it), a long
     * press opens the book's menu.
     */
    public FolderBooksAdapter bindBooks(GridView books, BookShelfFolderInfo folderInfo) {
        // Nothing is stored here, so open keeps the returned adapter itself for refreshFolderGrid.
        FolderBooksAdapter booksAdapter = new FolderBooksAdapter(folderInfo.getBookInfos());
        FolderBookListener listener = new FolderBookListener(this, folderInfo, books, booksAdapter);
        books.setAdapter(booksAdapter);
        books.setOnItemClickListener(listener);
        books.setOnItemLongClickListener(listener);
        return booksAdapter;
    }

    /** Opens the folder in the sheet, nothing selected (the shelf page redraws the sheet with it). */
    public void open(BookShelfFolderInfo folderInfo) {
        // folder and adapter are set before sheet.show, which calls the callback's onShown right
        // away, so anything refreshed from there already sees the new folder.
        folder = folderInfo;
        adapter = bindBooks(grid, folderInfo);
        selectAllButton.setOnClickListener(new SelectAllToggleListener(this, folderInfo, adapter));
        titleText.setText(folderInfo.getFolderName());
        // The selection is cleared on each open, so nothing carries over from the previously
        // opened folder.
        bookshelfManager.resetSelection();
        sheet.show(new FolderRenameListener(this, folderInfo.getFolderName(), folderInfo));
    }

    /** Takes the focus, and the keyboard, off the title field before books open or move. */
    void clearTitleFocus() {
        titleInput.clearFocus();
    }

    /** The edit bar under the folder's books shows in edit mode only. */
    public void showBottomBar() {
        bottomBar.setVisibility(bookshelfManager.isEditMode() ? View.VISIBLE : View.GONE);
    }

    /** The open folder's grid redraws. */
    public void refreshFolderGrid() {
        // adapter is null until the first open, so an earlier call does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Under the open folder's title: how many books it holds, in edit mode how many are selected. */
    public void refreshSummary() {
        if (folder == null) {
            return;
        }
        if (bookshelfManager.isEditMode()) {
            List<BookInfo> selected = bookshelfManager.getSelectedBooks();
            // Only selected books that belong to this folder count: with 5 books here, 2 of them
            // selected plus 1 selected book from elsewhere, the count is 2. contains relies on
            // BookInfo equality.
            int count = 0;
            for (BookInfo book : folder.getBookInfos()) {
                count += selected.contains(book) ? 1 : 0;
            }
            summaryText.setText(summaryText.getContext().getString(R.string.folder_selected, count));
        } else {
            summaryText.setText(summaryText.getContext().getString(R.string.folder_summary, folder.getBookInfos().size()));
        }
    }

    /** The counts under the title follow a change to this folder's books or their selection. */
    void refreshFolderBooks(BookShelfFolderInfo folderInfo) {
        // Identity comparison: only the folder object passed to open matches, not an equal copy.
        if (folderInfo == folder) {
            refreshSummary();
        }
    }

    /** The select-all button offers 编辑 out of edit mode, else 取消 when all are selected, else 全选. */
    public void refreshSelectionState() {
        if (!bookshelfManager.isEditMode()) {
            selectAllButton.setText(R.string.shelf_edit);
        } else if (folder != null && !folder.getBookInfos().isEmpty()
                && bookshelfManager.getSelectedBooks().containsAll(folder.getBookInfos())) {
            selectAllButton.setText(R.string.cancel);
        } else {
            selectAllButton.setText(R.string.select_all);
        }
        refreshSummary();
    }

    /** The shelf page reads the shelf again and redraws. */
    void reloadFolders() {
        bookshelfManager.getBookshelfPage().reload();
    }

    /** Selects the long-pressed book and opens its menu: move, choose folder, delete, share, return. */
    void showBookMenu(Activity activity, BookInfo book) {
        // The manager's menu flag blocks a second menu while one is up, such as from a repeated
        // long press.
        if (bookshelfManager.isMenuShowing()) {
            return;
        }
        bookshelfManager.toggleBookSelection(book, false);
        View menu = View.inflate(activity, R.layout.dialog_bookshelf_menu, null);
        CustomAlertDialog dialog = new CustomAlertDialog(activity, menu, true, true, true);
        // The activity must be a BaseActivity or the cast throws; the move, share and return
        // listeners take it in that type.
        BaseActivity host = (BaseActivity) activity;
        ((TextView) menu.findViewById(R.id.shelf_menu_title)).setText(book.getBookName());
        menu.findViewById(R.id.shelf_menu_move).setOnClickListener(new MoveClickListener(this, host));
        menu.findViewById(R.id.shelf_menu_check).setOnClickListener(new CheckClickListener(this, activity, dialog));
        menu.findViewById(R.id.shelf_menu_delete).setOnClickListener(new DeleteClickListener(this));
        menu.findViewById(R.id.shelf_menu_share).setOnClickListener(new ShareClickListener(this, host));
        menu.findViewById(R.id.shelf_menu_return).setOnClickListener(new ReturnBookClickListener(this, host, book));
        dialog.setOnDismissListener(new DismissListener(this));
        bookMenuDialog = dialog;
        // The flag is set before show, so the guard above already holds while the menu appears.
        bookshelfManager.setMenuShowing(true);
        dialog.show();
    }

    /** The folder chooser for the selected books: a folder to move them into, or a new folder. */
    void showFolderChooser(Activity activity, List folders) {
        if (bookMenuDialog != null && bookMenuDialog.isShowing()) {
            // The book menu closes first so the chooser does not stack over it.
            bookMenuDialog.dismiss();
        }
        // Stored so fillFolderChooser can rebuild the rows from the same list on later calls.
        folderChoices = folders;
        chooserAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
        fillFolderChooser();
        ListView list = new ListView(activity);
        list.setAdapter(chooserAdapter);
        CustomAlertDialog chooser = new CustomAlertDialog(activity, list, true, true, true);
        // The same folders list goes to FolderPickListener and FolderChooserListener, so a picked
        // position indexes into the list the rows were built from.
        list.setOnItemClickListener(new FolderChooserListener(new FolderPickListener(this, folders, activity), folders, chooser));
        chooser.show();
    }

    void showMoveFolderDialog(Activity activity) {
        showFolderChooser(activity, bookshelfManager.getFolders());
    }

    /** The chooser lists the folders again, a new one with them, and the create dialog closes. */
    void fillFolderChooser() {
        if (createFolderDialog != null) {
            createFolderDialog.dismiss();
        }
        // Clearing first keeps repeated calls from doubling the rows; every choice must be a
        // BookShelfFolderInfo or the cast below throws.
        chooserAdapter.clear();
        for (Object choice : folderChoices) {
            chooserAdapter.add(((BookShelfFolderInfo) choice).getFolderName());
        }
        // Added last so its position equals folderChoices.size(), which FolderChooserListener
        // reads as the new-folder row: with 3 folders it sits at position 3.
        chooserAdapter.add(chooserAdapter.getContext().getString(R.string.folder_new));
    }

    void showCreateFolderDialog(Activity activity) {
        View view = View.inflate(activity, R.layout.dialog_create_folder, null);
        EditText name = (EditText) view.findViewById(R.id.create_folder_name);
        view.findViewById(R.id.create_folder_confirm).setOnClickListener(new CreateFolderConfirmListener(this, name, activity));
        view.findViewById(R.id.create_folder_cancel).setOnClickListener(new CreateFolderCancelListener(this));
        createFolderDialog = new CustomAlertDialog(activity, view, true, true, true);
        createFolderDialog.show();
    }

    /** Asks before the selected books are deleted. */
    void showDeleteConfirmDialog(Activity activity, int count) {
        View view = View.inflate(activity, R.layout.dialog_exit_layout, null);
        ((TextView) view.findViewById(R.id.content)).setText(activity.getString(R.string.shelf_delete_confirm, count));
        CustomAlertDialog dialog = new CustomAlertDialog(activity, view, true, true, true);
        view.findViewById(R.id.button_confirm).setOnClickListener(new DeleteConfirmListener(this, dialog, activity));
        view.findViewById(R.id.button_cancel).setOnClickListener(new DeleteCancelListener(this, dialog));
        dialog.show();
    }
}
