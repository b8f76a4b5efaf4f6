package com.telranex.android.view.reader.view;

import android.widget.SeekBar;

/**
 * The speaker bar's speed: joins the app with read-aloud.
 */
class SpeakerSeekListener implements SeekBar.OnSeekBarChangeListener {

    SpeakerSeekListener(BookDialogManager manager) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
