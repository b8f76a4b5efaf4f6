package com.telranex.android.view.bookstore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.model.CommentInfo;

import java.util.List;

/**
 * Rows of a book's comments: who wrote it, and what.
 */
public class CommentListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CommentInfo> comments;

    public CommentListAdapter(Context context, List<CommentInfo> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.comment_item, null);
        ((TextView) row.findViewById(R.id.comment_item_user)).setText(comments.get(position).getUsername());
        ((TextView) row.findViewById(R.id.comment_item_content)).setText(comments.get(position).getContent());
        return row;
    }
}
