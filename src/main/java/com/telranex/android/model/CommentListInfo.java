/*
 * Adds a comment list to the base reply's status and message.
 */
package com.telranex.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A book's comments, newest first.
 */
public class CommentListInfo extends BaseResult {
    /**
     * Starts as an empty list, so a reply that omits the key still leaves a list that can be
     * iterated.
     */
    private List<CommentInfo> commentList = new ArrayList<>();

    public List<CommentInfo> getCommentList() {
        return commentList;
    }
}
