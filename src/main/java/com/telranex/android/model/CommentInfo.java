/*
 * A comment tree: each comment holds its replies as the same type, so replies can nest to any
 * depth.
 */
package com.telranex.android.model;

import java.util.List;

/**
 * A comment on a book, with the replies to it and its web page (detailUrl).
 */
public class CommentInfo {
    private String commentId;
    private String username;
    private String content;
    /**
     * Has no initializer, so it is null rather than empty when the reply gives no replies; check
     * it before iterating.
     */
    private List<CommentInfo> replies;
    private String detailUrl;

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

    public String getDetailUrl() {
        return detailUrl;
    }
}
