/*
 * Click handler for the listen button: it updates the speaker only while some network is active,
 * then always starts reading aloud and shows the timer bar.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

import com.telranex.android.common.utils.AppUtils;

/**
 * The menu's listen button fetches the voice plugin on Wi-Fi (with no network that is left out),
 * starts reading aloud and shows the sleep timer bar.
 */
class SpeakerClickListener implements View.OnClickListener {
    final ReaderMenuManager manager;

    SpeakerClickListener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.getActiveNetworkInfo() != null) {
            manager.updateSpeaker();
        }
        // Reading aloud starts whether or not updateSpeaker ran, so having no network only skips
        // that one step.
        manager.bookActivity.startSpeaking();
        manager.showTimerPopup();
    }
}
