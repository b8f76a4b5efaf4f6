/*
 * Holds the books that MyBookListActivity and ShareBookListActivity show and draws each one as a
 * row of the platform's simple_list_item_2 layout, with the name on the first line and the author
 * on the second.
 */
package com.telranex.android.view.listPage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telranex.android.model.json.result.BookEndRelatedBooksInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of books, each with its name and author.
 */
public class BookListAdapter extends BaseAdapter {
    /**
     * The adapter owns this list; the elements of a list passed in are copied into it, so later
     * changes to that list do not reach the adapter.
     */
    private final List<BookEndRelatedBooksInfo> books = new ArrayList<>();

    public void setData(List<BookEndRelatedBooksInfo> list) {
        // setData clears the list and then goes through addData, so a single notifyDataSetChanged
        // covers both the clear and the new items.
        books.clear();
        addData(list);
    }

    public void addData(List<BookEndRelatedBooksInfo> list) {
        // ArrayList.addAll throws NullPointerException on a null list; in setData that happens
        // after the old books are already cleared.
        books.addAll(list);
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
        // The position serves as the id, so ids are not stable when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, which holds because every row comes from the same
        // layout.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        BookEndRelatedBooksInfo book = books.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(book.getBookName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(book.getBookAuthor());
        return row;
    }
}
