/*
 * One click listener per category item, holding the tag it opens. It starts
 * CategoryBookListActivity with the tag's name and id, under the same extra names that activity
 * reads in onCreate.
 */
package com.telranex.android.view.bookstore.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telranex.android.model.json.result.CategoryData;
import com.telranex.android.view.bookstore.CategoryBookListActivity;

/**
 * Opens the book list of a category.
 */
class CategoryTagClickListener implements View.OnClickListener {
    final Context context;
    final CategoryData.Tag tag;

    CategoryTagClickListener(Context context, CategoryData.Tag tag) {
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, CategoryBookListActivity.class);
        intent.putExtra("category_book_list_title", tag.getName());
        intent.putExtra("category_book_list_id", tag.getId());
        context.startActivity(intent);
    }
}
