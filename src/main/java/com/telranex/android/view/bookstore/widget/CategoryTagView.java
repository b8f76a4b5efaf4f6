/*
 * Inflates the section layout once, in the constructor. setData then sets its title and builds
 * rows of category items into it, and each item gets its own CategoryTagClickListener.
 */
package com.telranex.android.view.bookstore.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.model.json.result.CategoryData;

/**
 * One section of the category tab: its title (男生, 出版 or 女生 by the section code: 0 male, 2 or 5
 * publishing, 3 female) over its categories, three to a row; a category opens its book list.
 */
public class CategoryTagView {
    /**
     * Items per row. With 7 tags, i = 0, 3 and 6 start new rows, giving rows of 3, 3 and 1.
     */
    private static final int PER_ROW = 3;

    private final Context context;
    private final View view;

    public CategoryTagView(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.category_tag_view, null);
    }

    public View getView() {
        return view;
    }

    /**
     * Any cate other than 0 or 3 gets the publishing title, so 2, 5 and any other code share it.
     */
    public void setData(CategoryData.SubCategory subCategory, int cate) {
        ((TextView) view.findViewById(R.id.category_section_title)).setText(
                cate == 0 ? R.string.category_male : cate == 3 ? R.string.category_female : R.string.category_publish);
        ViewGroup rows = (ViewGroup) view.findViewById(R.id.category_section_tags);
        LinearLayout row = null;
        for (int i = 0; i < subCategory.getTags().size(); i++) {
            // Every multiple of PER_ROW starts a new row. Because i starts at 0, the first pass
            // always creates one, so row is never null when an item is added.
            if (i % PER_ROW == 0) {
                row = new LinearLayout(context);
                rows.addView(row);
            }
            CategoryData.Tag tag = subCategory.getTags().get(i);
            TextView item = (TextView) View.inflate(context, R.layout.category_tag_item, null);
            item.setText(tag.getName());
            item.setOnClickListener(new CategoryTagClickListener(context, tag));
            // A width of 0 with weight 1 splits each row's spare width equally among the items in
            // it.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
