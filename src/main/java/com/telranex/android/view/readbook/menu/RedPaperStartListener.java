/*
 * Opens a red packet when its start button is clicked. It logs a statistics event, swaps the start
 * button for the loading view, and sends the open request for the packet's id. The reply goes to
 * RedPaperOpenCallback, together with the views it fills (center image, count, type text, top
 * image) and the picture path for the opened state.
 */
package com.telranex.android.view.readbook.menu;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.ReaderApi;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.view.reader.view.RedPaperOpenCallback;

/**
 * Opens the local reader's red packet, as the page reader's RedPaperStartListener does: the server
 * opens it and the dialog shows what it held.
 */
class RedPaperStartListener implements View.OnClickListener {
    final View loadingView;
    final View startButton;
    final long id;
    final String openPicPath;
    final ImageView centerImage;
    final TextView countText;
    final TextView typeText;
    final View topImage;

    RedPaperStartListener(ReaderMenuManager manager, View loadingView, View startButton, long id, String openPicPath,
            ImageView centerImage, Dialog dialog, TextView countText, TextView typeText, View topImage) {
        this.loadingView = loadingView;
        this.startButton = startButton;
        this.id = id;
        this.openPicPath = openPicPath;
        this.centerImage = centerImage;
        this.countText = countText;
        this.typeText = typeText;
        this.topImage = topImage;
    }

    @Override
    public void onClick(View view) {
        StatisticsUtils.onEvent("reader_luckymoney_open");
        // Hiding the start button before the request means it cannot be clicked again while the
        // reply is pending.
        startButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // enqueue sends the request asynchronously, so the dialog's views change only when the
        // callback runs later.
        new RequestBuilder().create(ReaderApi.class).openRedPaper(id).enqueue(
                new RedPaperOpenCallback(loadingView, 0, openPicPath, centerImage, countText, typeText, topImage));
    }
}
