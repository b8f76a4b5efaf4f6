/*
 * Feeds a list view from an internal list of book lists that addLists fills or replaces. Rows
 * reuse the book_end_item layout of the books-to-read adapter, with the list's name in the name
 * field and its maker in the author field. getItemAt gives a bounds-checked lookup for taps.
 */
package com.telranex.android.view.reader.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.model.json.result.BookEndRelatedBooksInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of book lists related to a book: the list's name and its maker.
 */
public class RelatedBooksAdapter extends BaseAdapter {
    private final Context context;
    private final List<BookEndRelatedBooksInfo> lists = new ArrayList<>();

    public RelatedBooksAdapter(Context context) {
        this.context = context;
    }

    /** The book list at the position, or null outside the list. */
    public BookEndRelatedBooksInfo getItemAt(int position) {
        // With 2 lists, positions 0 and 1 give a list and -1 or 2 give null.
        return position >= 0 && position < lists.size() ? lists.get(position) : null;
    }

    /** Shows these book lists (replace) or adds them after the ones shown. */
    public void addLists(List<BookEndRelatedBooksInfo> more, boolean replace) {
        if (replace) {
            lists.clear();
        }
        // A null list adds nothing, so addLists(null, true) just empties the rows.
        if (more != null) {
            lists.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when addLists replaces the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both text fields are set on every bind, so a recycled row never keeps the previous
        // list's text.
        View row = convertView != null ? convertView : View.inflate(context, R.layout.book_end_item, null);
        ((TextView) row.findViewById(R.id.book_end_item_name)).setText(lists.get(position).getBookName());
        ((TextView) row.findViewById(R.id.book_end_item_author)).setText(lists.get(position).getBookAuthor());
        return row;
    }
}
