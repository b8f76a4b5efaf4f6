/*
 * Applies the result of posting a comment or reply to the CommentActivity that created it. The
 * status is read from the returned CommentListInfo.
 */
package com.telranex.android.view;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.CommentListInfo;

/**
 * A comment was posted from the comment screen: the input empties, the list shows the book's
 * comments as the server now holds them, and the opener hears of them. A refusal is toasted.
 */
class CommentPostedCallback implements CallBackInterface {
    final CommentActivity activity;

    CommentPostedCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object result) {
        // Any other result, including null, is dropped without a toast.
        if (!(result instanceof CommentListInfo)) {
            return null;
        }
        // Only status 100 counts as posted. On any other status the input keeps its text, so it
        // can be sent again.
        if (((CommentListInfo) result).getResponseInfo().getStatus() != 100) {
            AppUtils.showToast(((CommentListInfo) result).getResponseInfo().getMessage(), false);
        } else {
            activity.input.setText("");
            activity.showComments(((CommentListInfo) result).getCommentList());
            if (activity.opener != null) {
                activity.opener.callBack(result);
            }
        }
        return null;
    }
}
