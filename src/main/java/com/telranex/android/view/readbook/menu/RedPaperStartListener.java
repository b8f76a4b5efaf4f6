package com.telranex.android.view.readbook.menu;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Opens the local reader's red packet: joins the app with the red packets, as the page reader's
 * RedPaperStartListener does.
 */
class RedPaperStartListener implements View.OnClickListener {
    RedPaperStartListener(ReaderMenuManager manager, View loadingView, View startButton, long id, String openPicPath,
            ImageView centerImage, Dialog dialog, TextView countText, TextView typeText, View topImage) {
    }

    @Override
    public void onClick(View view) {
    }
}
