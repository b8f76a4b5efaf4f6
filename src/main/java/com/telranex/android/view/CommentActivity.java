/*
 * Loads a book's comments into a list and posts a new comment or reply typed into the input field.
 * onCreate fixes bookId and replyTo from the intent and takes the opener's callback out of the
 * shared map. It then enqueues the comments request that CommentsCallback answers. A send tap
 * posts through UserTaskManager, and CommentPostedCallback applies the result to this screen's
 * input, list and opener. Both callbacks refill the same comments list through showComments, which
 * the adapter reads.
 */
package com.telranex.android.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.xiusebook.R;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.callback.retrofit.ApiServices;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.CommentInfo;
import com.telranex.android.view.bookstore.CommentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's comments (extras bookId, type: 0 to comment on the book, 2 to reply to comment_id), with
 * writing one (from an account with a bound phone and level 4). A posted comment shows in the
 * list, and the opener's callback (callbackkey, kept in ApplicationData.callbackMap) gets the
 * book's comments as they now are.
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {
    String bookId;
    private String replyTo;
    CallBackInterface opener;
    EditText input;
    /**
     * Shared with the adapter by reference, so it is refilled in place and never replaced.
     */
    final List<CommentInfo> comments = new ArrayList<>();
    CommentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        bookId = getIntent().getStringExtra("bookId");
        if (getIntent().getIntExtra("type", 0) == 2) {
            // Any other type leaves replyTo null, and a send then posts a fresh comment rather
            // than a reply.
            replyTo = getIntent().getStringExtra("comment_id");
        }
        // remove takes the callback out of the map, so one key hands its callback to one screen
        // only. opener may end up null, which CommentPostedCallback checks before calling it.
        opener = ApplicationData.instance.callbackMap.remove(getIntent().getLongExtra("callbackkey", 0));
        input = (EditText) findViewById(R.id.comment_input);
        adapter = new CommentListAdapter(this, bookId, comments);
        ((ListView) findViewById(R.id.comment_list)).setAdapter(adapter);
        findViewById(R.id.comment_send).setOnClickListener(this);
        new RequestBuilder().create(ApiServices.CommentApi.class).getComments(bookId).enqueue(new CommentsCallback(this));
    }

    void showComments(List<CommentInfo> newest) {
        comments.clear();
        comments.addAll(newest);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so input of only spaces counts as empty and only shows the toast.
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToastRes(R.string.comment_empty, false);
        } else if (!DialogPushHelper.checkCommentAllowed(this)) {
            return;
        } else if (replyTo == null) {
            new UserTaskManager().postComment(this, bookId, content, new CommentPostedCallback(this));
        } else {
            new UserTaskManager().postReply(this, bookId, replyTo, content, new CommentPostedCallback(this));
        }
    }
}
