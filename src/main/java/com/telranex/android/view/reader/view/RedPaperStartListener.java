package com.telranex.android.view.reader.view;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Opens the red packet: joins the app with the red packets.
 */
@NBSInstrumented
class RedPaperStartListener implements View.OnClickListener {
    RedPaperStartListener(BookDialogManager manager, View progress, View startButton, int type, long readRewardNum, String openPicPath, ImageView centerImage, Dialog dialog, TextView countText, TextView typeText, View topImage) {
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
