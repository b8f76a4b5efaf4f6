/*
 * Stops reading aloud on the activity when the timer bar's exit button is clicked.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * The timer bar's exit button stops reading aloud.
 */
class ExitSpeakListener implements View.OnClickListener {
    final ReaderMenuManager manager;

    ExitSpeakListener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.bookActivity.stopSpeaking();
    }
}
