/*
 * Handles a tap on a chapter's buy control. It logs a statistics event, sends the user to the
 * login-tip screen when the chapter's user status is 0, and otherwise asks a new UserTaskManager
 * to buy the line's chapter for the renderer's book.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.account.LoginTipActivity;
import com.telranex.android.view.reader.BookActivity;

@NBSInstrumented
class BuyClickListener implements View.OnClickListener {
    final ReaderLineRenderer owner;
    final Line line;

    BuyClickListener(ReaderLineRenderer owner, Line line) {
        this.owner = owner;
        this.line = line;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("Purchasechapter_singlechapter_buy");

        // Only an explicit 0 leads to login; a null status goes on to the purchase.
        if (this.line.getChapter().getUserStatus() != null && this.line.getChapter().getUserStatus().intValue() == 0) {
            Intent intent = new Intent(this.owner.context, LoginTipActivity.class);
            this.owner.context.startActivity(intent);
        } else {
            UserTaskManager taskMgr = new UserTaskManager();
            // The renderer's context must be a BookActivity for this cast. The book's auto-buy
            // preference is read at tap time, and the null last argument means nothing here reacts
            // to the purchase result.
            taskMgr.buyChapter((BookActivity) this.owner.context, this.owner.getBookInfo().getBookId(),
                    this.line.getChapter().getChapterId(), PrefUtils.isAutoBuy(this.owner.getBookInfo().getBookId()), false, true, null);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
