/*
 * Receives the result of the recharge dialog opened by RechargeClickListener. On Boolean true it
 * buys the line's chapter with the book's auto-buy preference, passing a RechargeResultCallback;
 * null or false does nothing.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.view.reader.BookActivity;

class RechargeCallback implements CallBackInterface {
    final RechargeClickListener parent;

    RechargeCallback(RechargeClickListener parent) {
        this.parent = parent;
    }

    public Object callBack(Object result) {
        if (result == null) {
            return null;
        } else {
            // A non-null result must be a Boolean, or this cast throws.
            if (((Boolean) result)) {
                UserTaskManager taskMgr = new UserTaskManager();
                taskMgr.buyChapter((BookActivity) this.parent.owner.context, this.parent.owner.getBookInfo().getBookId(),
                        this.parent.line.getChapter().getChapterId(), PrefUtils.isAutoBuy(this.parent.owner.getBookInfo().getBookId()),
                        false, true, new RechargeResultCallback(this));
            }
            return null;

        }
    }
}
