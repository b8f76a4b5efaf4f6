/*
 * Builds rows from the activity's searchResult list each time it is asked, so that list is the
 * only source of rows. setKeyword changes the marked word and redraws. The static highlight is
 * shared with AssociationAdapter.
 */
package com.telranex.android.view.browser;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.model.json.result.BookResult;

/**
 * The search results: name (the keyword in red), author, and buttons to add to the shelf and read.
 */
class SearchResultAdapter extends BaseAdapter {
    final SearchBookActiviy activity;
    /**
     * Starts empty, so highlight returns the plain names until setKeyword is called.
     */
    String keyword = "";

    SearchResultAdapter(SearchBookActiviy activity) {
        this.activity = activity;
    }

    static CharSequence highlight(String text, String keyword) {
        // An empty or null keyword returns the text unchanged, with no HTML parsing.
        if (TextUtils.isEmpty(keyword)) {
            return text;
        }
        // Both strings are escaped first, so markup in a name shows as text. Every case-sensitive
        // match is then wrapped in a red font tag. For example, "A&B tales" with the keyword
        // "tales" shows "A&B tales" with "tales" in red, while "Tales" would not be marked.
        return Html.fromHtml(TextUtils.htmlEncode(text).replace(TextUtils.htmlEncode(keyword),
                "<font color=\"#E53935\">" + TextUtils.htmlEncode(keyword) + "</font>"), Html.FROM_HTML_MODE_LEGACY);
    }

    void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activity.searchResult.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return activity.searchResult.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(activity, R.layout.search_result_item, null);
        BookResult.SearchBookInfo info = (BookResult.SearchBookInfo) getItem(position);
        ((TextView) view.findViewById(R.id.search_item_name)).setText(highlight(info.getBookName(), keyword));
        ((TextView) view.findViewById(R.id.search_item_author)).setText(info.getBookAuthor());
        // New listeners are set on every bind, so a recycled row acts on the book it now shows.
        view.findViewById(R.id.search_item_add).setOnClickListener(new AddToBookshelfClickListener(activity, info));
        view.findViewById(R.id.search_item_read).setOnClickListener(new ReadBookClickListener(activity, info));
        return view;
    }
}
