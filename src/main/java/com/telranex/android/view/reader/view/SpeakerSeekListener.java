/*
 * Applies the speaker bar's speed only when the thumb is released, so one drag sends one speed
 * change, not one for each progress step.
 */
package com.telranex.android.view.reader.view;

import android.widget.SeekBar;

/**
 * The speaker bar's speed: when the thumb is let go, reading aloud goes on at the new speed.
 */
class SpeakerSeekListener implements SeekBar.OnSeekBarChangeListener {

    final BookDialogManager manager;

    SpeakerSeekListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar's raw progress is passed as the speed, with no scaling here.
        this.manager.activity.setSpeakSpeed(seekBar.getProgress());
    }
}
