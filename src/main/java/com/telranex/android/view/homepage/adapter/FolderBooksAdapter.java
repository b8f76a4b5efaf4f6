/*
 * Adapts a folder's book list to a grid through a private snapshot: the source list is copied at
 * construction and again on each notifyDataSetChanged, and all reads go to the copy. Each row
 * reads edit mode and selection from the BookshelfManager singleton at draw time, so a redraw is
 * enough to follow a selection change.
 */
package com.telranex.android.view.homepage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.android.xiusebook.R;
import com.telranex.android.model.BookInfo;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of a folder (or of the shelf) in a grid, each by its name; in edit mode each with
 * a check mark that shows whether it is selected. It shows the books as they were at the last
 * notifyDataSetChanged, as a delete changes them off the main thread.
 */
public class FolderBooksAdapter extends BaseAdapter {
    private final List<BookInfo> source;
    private final List<BookInfo> books = new ArrayList<>();

    public FolderBooksAdapter(List<BookInfo> source) {
        this.source = source;
        books.addAll(source);
    }

    @Override
    public void notifyDataSetChanged() {
        // Copying before notifying keeps the grid's count and items consistent during layout even
        // if the source changes afterwards.
        books.clear();
        books.addAll(source);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; the layout's root must be a CheckedTextView for the
        // cast.
        CheckedTextView item = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.bookshelf_book_item, parent, false));
        BookshelfManager manager = BookshelfManager.getInstance();
        BookInfo book = books.get(position);
        item.setText(book.getBookName());
        // Drawable id 0 removes the check mark outside edit mode.
        item.setCheckMarkDrawable(manager.isEditMode() ? R.drawable.batchdownload_checkbox_selector : 0);
        item.setChecked(manager.getSelectedBooks().contains(book));
        return item;
    }
}
