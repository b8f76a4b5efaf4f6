/*
 * Opens the red packet when its start button is tapped. It logs a statistics event, swaps the
 * start button for the progress view, and sends the open request for readRewardNum through
 * ReaderApi. The reply goes to a RedPaperOpenCallback built from the same views and values, which
 * fills in the dialog.
 */
package com.telranex.android.view.reader.view;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.ReaderApi;
import com.telranex.android.common.utils.StatisticsUtils;

/**
 * Opens the red packet: the server opens it and the dialog shows what it held.
 */
@NBSInstrumented
class RedPaperStartListener implements View.OnClickListener {
    final View progress;
    final View startButton;
    final int type;
    final long readRewardNum;
    final String openPicPath;
    final ImageView centerImage;
    final TextView countText;
    final TextView typeText;
    final View topImage;

    /**
     * The manager and dialog arguments are accepted but not stored; the other values are kept to
     * be handed on to the callback.
     */
    RedPaperStartListener(BookDialogManager manager, View progress, View startButton, int type, long readRewardNum, String openPicPath, ImageView centerImage, Dialog dialog, TextView countText, TextView typeText, View topImage) {
        this.progress = progress;
        this.startButton = startButton;
        this.type = type;
        this.readRewardNum = readRewardNum;
        this.openPicPath = openPicPath;
        this.centerImage = centerImage;
        this.countText = countText;
        this.typeText = typeText;
        this.topImage = topImage;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        StatisticsUtils.onEvent("reader_luckymoney_open");
        // Hiding the start button first means it cannot be tapped again while the request is in
        // flight; the callback hides the progress view whether the request succeeds or fails.
        startButton.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // enqueue sends the request asynchronously and the callback reports back later, so onClick
        // returns before the packet is opened.
        new RequestBuilder().create(ReaderApi.class).openRedPaper(readRewardNum).enqueue(
                new RedPaperOpenCallback(progress, type, openPicPath, centerImage, countText, typeText, topImage));
        NBSEventTraceEngine.onClickEventExit();
    }
}
