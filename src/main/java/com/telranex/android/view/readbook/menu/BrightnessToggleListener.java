/*
 * Applies the follow-system switch by passing its checked state, along with the switch and the
 * brightness bar, to the manager's applyBrightness.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

/**
 * The brightness panel's "follow system" switch.
 */
class BrightnessToggleListener implements View.OnClickListener {
    final ReaderMenuManager manager;
    final ToggleButton toggleButton;
    final SeekBar seekBar;

    BrightnessToggleListener(ReaderMenuManager manager, ToggleButton toggleButton, SeekBar seekBar) {
        this.manager = manager;
        this.toggleButton = toggleButton;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        // A ToggleButton flips its checked state before its click listener runs, so isChecked is
        // already the new choice.
        manager.applyBrightness(toggleButton.isChecked(), toggleButton, 0, seekBar);
    }
}
