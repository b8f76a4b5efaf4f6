/*
 * Stores the brightness bar's value in the reading setting for the current mode, night or day, and
 * has the manager apply it with follow-system off. A user's drag is applied on every change, not
 * only on release, so the screen follows the finger.
 */
package com.telranex.android.view.readbook.menu;

import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.telranex.android.model.BookSettingInfo;

/**
 * The brightness bar: the chosen brightness (bar plus 5) is kept for day or night, and the screen
 * stops following the system.
 */
class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ReaderMenuManager manager;
    final SeekBar seekBar;
    final ToggleButton toggleButton;

    BrightnessSeekListener(ReaderMenuManager manager, SeekBar seekBar, ToggleButton toggleButton) {
        this.manager = manager;
        this.seekBar = seekBar;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only moves made by the user are stored. Progress set from code does not write back
            // into the setting.
            onStopTrackingTouch(bar);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        BookSettingInfo setting = manager.bookActivity.getReadSetting();
        if (setting.isNightMode()) {
            // Stored values are the bar's value plus 5, so bar 0 stores 5 and the stored
            // brightness never goes below that.
            setting.setBrightnessNight(seekBar.getProgress() + 5);
        } else {
            setting.setBrightness(seekBar.getProgress() + 5);
        }
        manager.applyBrightness(false, toggleButton, 0, seekBar);
    }
}
