package com.telranex.android.view.readbook.menu;

import android.view.View;

/**
 * The menu's listen button starts reading aloud and shows the sleep timer bar.
 */
class SpeakerClickListener implements View.OnClickListener {
    final ReaderMenuManager manager;

    SpeakerClickListener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.bookActivity.startSpeaking();
        manager.showTimerPopup();
    }
}
