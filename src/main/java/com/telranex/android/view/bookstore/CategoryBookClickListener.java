/*
 * Turns a tap on a row of the category book list into an Intent for BookInfoActivity that carries
 * the tapped book's id under the extra bookId.
 */
package com.telranex.android.view.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telranex.android.model.json.result.BookEndPageBooksInfo;

/**
 * Opens the detail page of a book in a category's list.
 */
class CategoryBookClickListener implements AdapterView.OnItemClickListener {
    final CategoryBookListActivity activity;

    CategoryBookClickListener(CategoryBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The book is read from the activity's adapter by position, so this relies on onCreate
        // having set the adapter field before the listener was attached.
        BookEndPageBooksInfo book = activity.adapter.getItemAt(position);
        Intent intent = new Intent(activity, BookInfoActivity.class);
        intent.putExtra("bookId", book.getBookId());
        activity.startActivity(intent);
    }
}
