package com.telranex.android.model;

import java.util.List;

/**
 * A comment on a book, with the replies to it.
 */
public class CommentInfo {
    private String commentId;
    private String username;
    private String content;
    private List<CommentInfo> replies;

    public String getCommentId() {
        return commentId;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public List<CommentInfo> getReplies() {
        return replies;
    }
}
