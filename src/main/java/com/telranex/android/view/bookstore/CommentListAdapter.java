/*
 * Adapter over a comment list owned by the caller; it is also the reply click listener and the
 * callback that runs once a reply is done. getView binds each row and tags its reply view with
 * that row's comment. onClick reads the tag to open the comment screen for that comment's id, with
 * this adapter as the callback. callBack then swaps the list contents for the CommentListInfo it
 * receives and redraws.
 */
package com.telranex.android.view.bookstore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.CommentInfo;
import com.telranex.android.model.CommentListInfo;

import java.util.List;

/**
 * Rows of a book's comments: who wrote it, and what, with the replies under it and a reply action
 * that opens the comment screen answering it; once the reply is posted the rows show the book's
 * comments as they now are.
 */
public class CommentListAdapter extends BaseAdapter implements View.OnClickListener, CallBackInterface {
    private final Activity activity;
    private final String bookId;
    /**
     * This is the caller's own list, held by reference: callBack clears and refills it, so the
     * caller sees the new comments too.
     */
    private final List<CommentInfo> comments;

    public CommentListAdapter(Activity activity, String bookId, List<CommentInfo> comments) {
        this.activity = activity;
        this.bookId = bookId;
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
        // The id is just the position, so ids do not follow a comment after callBack refills the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is handed in. Every view below is therefore set on
        // each call, which is why the replies view's visibility is set in both directions.
        View row = convertView != null ? convertView : View.inflate(activity, R.layout.comment_item, null);
        CommentInfo comment = comments.get(position);
        ((TextView) row.findViewById(R.id.comment_item_user)).setText(comment.getUsername());
        ((TextView) row.findViewById(R.id.comment_item_content)).setText(comment.getContent());
        StringBuilder replies = new StringBuilder();
        // The null check sits in the loop condition. A comment with no replies list leaves the
        // builder empty, and the replies view is then hidden.
        for (int i = 0; comment.getReplies() != null && i < comment.getReplies().size(); i++) {
            CommentInfo reply = comment.getReplies().get(i);
            // Each reply becomes its name, a full-width colon and its content. Replies after the
            // first start on a new line, e.g. two replies give A：x, a newline, then B：y.
            replies.append(i > 0 ? "\n" : "").append(reply.getUsername()).append("：").append(reply.getContent());
        }
        TextView repliesView = (TextView) row.findViewById(R.id.comment_item_replies);
        repliesView.setText(replies);
        repliesView.setVisibility(replies.length() > 0 ? View.VISIBLE : View.GONE);
        View replyView = row.findViewById(R.id.comment_item_reply);
        // One listener instance serves every row, so the tag is the only way onClick knows which
        // comment was tapped.
        replyView.setTag(comment);
        replyView.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        DialogPushHelper.openCommentActivityWithId(activity, bookId, ((CommentInfo) v.getTag()).getCommentId(), this);
    }

    @Override
    public Object callBack(Object result) {
        // The old list is cleared and then the new one added, so the rows are replaced rather than
        // merged. The result must be a CommentListInfo, or the cast fails.
        comments.clear();
        comments.addAll(((CommentListInfo) result).getCommentList());
        notifyDataSetChanged();
        return null;
    }
}
