/*
 * Handles a tap on a chapter's recharge control. After a statistics event, it sends users whose
 * chapter status is 0 to the login-tip screen, and otherwise opens a RechargeDialog. The dialog's
 * RechargeCallback buys the chapter once the recharge reports true.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.account.LoginTipActivity;
import com.telranex.android.view.dialog.RechargeDialog;
import com.telranex.android.view.reader.BookActivity;

@NBSInstrumented
class RechargeClickListener implements View.OnClickListener {
    final ReaderLineRenderer owner;
    final Line line;

    RechargeClickListener(ReaderLineRenderer owner, Line line) {
        this.owner = owner;
        this.line = line;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("Purchasechapter_singlechapter_recharge");

        // A null status counts as logged in, as in the buy listener.
        if (this.line.getChapter().getUserStatus() != null && this.line.getChapter().getUserStatus().intValue() == 0) {
            Intent intent = new Intent(this.owner.context, LoginTipActivity.class);
            this.owner.context.startActivity(intent);
        } else {
            // Any dialog already on the renderer is cancelled and cleared first, so the renderer
            // holds at most one recharge dialog.
            if (this.owner.rechargeDialog != null) {
                this.owner.rechargeDialog.cancel();
                this.owner.rechargeDialog = null;
            }

            this.owner.rechargeDialog = new RechargeDialog((BookActivity) owner.context, 1, new RechargeCallback(this));
            this.owner.rechargeDialog.show();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
