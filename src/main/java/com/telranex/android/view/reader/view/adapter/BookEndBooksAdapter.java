/*
 * Feeds a list view from an internal list of books that addBooks fills or replaces. Each row is a
 * reused or newly inflated book_end_item showing the book's name, capped at the constructor's line
 * count, and its author. Callers read a tapped row through getItemAt, which checks bounds, instead
 * of getItem.
 */
package com.telranex.android.view.reader.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.model.json.result.BookEndPageBooksInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of books to read next: name (in at most nameLines lines) and author.
 */
public class BookEndBooksAdapter extends BaseAdapter {
    private final Context context;
    private final int nameLines;
    /**
     * Owned by the adapter; only addBooks changes it, and each change is followed by
     * notifyDataSetChanged.
     */
    private final List<BookEndPageBooksInfo> books = new ArrayList<>();

    public BookEndBooksAdapter(Context context, int nameLines) {
        this.context = context;
        this.nameLines = nameLines;
    }

    /** The book at the position, or null outside the list. */
    public BookEndPageBooksInfo getItemAt(int position) {
        // With 3 books, positions 0 to 2 give a book and -1 or 3 give null, where getItem would
        // throw.
        return position >= 0 && position < books.size() ? books.get(position) : null;
    }

    /** Shows these books (replace) or adds them after the ones shown. */
    public void addBooks(List<BookEndPageBooksInfo> more, boolean replace) {
        if (replace) {
            books.clear();
        }
        // A null list adds nothing, so addBooks(null, true) just empties the rows.
        if (more != null) {
            books.addAll(more);
        }
        notifyDataSetChanged();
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
        // Ids are positions, so they change when addBooks replaces the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.book_end_item, null);
        TextView name = (TextView) row.findViewById(R.id.book_end_item_name);
        name.setMaxLines(nameLines);
        name.setText(books.get(position).getBookName());
        ((TextView) row.findViewById(R.id.book_end_item_author)).setText(books.get(position).getBookAuthor());
        return row;
    }
}
