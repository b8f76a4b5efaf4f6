/*
 * Drives screen brightness from a seek bar in the reading settings panel. Moving the bar applies
 * the brightness to the activity right away. Touching the bar first switches off system-following
 * brightness through the dialog manager. Releasing it stores the value in the night or day field
 * of the read settings and persists them.
 */
package com.telranex.android.view.reader.view;

import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SeekBar brightnessBar;
    final ToggleButton followSystemButton;
    final SettingPanelClickListener owner;

    BrightnessSeekBarListener(SettingPanelClickListener owner, SeekBar brightnessBar, ToggleButton followSystemButton) {
        this.owner = owner;
        this.brightnessBar = brightnessBar;
        this.followSystemButton = followSystemButton;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        StatisticsUtils.onEvent("reader_menu_type_regulate");
        // The bar's progress is offset by 5, so progress 0 gives brightness 5; the same offset is
        // used when the value is saved on release.
        int brightness = this.brightnessBar.getProgress() + 5;
        AppUtils.setBrightness(this.owner.dialogManager.activity, brightness);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        boolean followSystem = true;
        // Touching the bar turns off "follow system" brightness
        if (this.owner.dialogManager.activity.getReadSettings().isCheckFollowSystem()) {
            if (this.owner.dialogManager.activity.getReadSettings().isNightMode()) {
                BookDialogManager bookDialogManager = this.owner.dialogManager;
                if (this.owner.dialogManager.activity.getReadSettings().isCheckFollowSystem()) {
                    followSystem = false;
                }
                // Both branches reach applySystemLight with false, because the outer check already
                // found follow-system on. Night mode passes the fixed theme index 6 instead of the
                // saved theme.
                bookDialogManager.applySystemLight(followSystem, this.followSystemButton, 6, this.brightnessBar);
                return;
            }
            BookDialogManager bookDialogManager = this.owner.dialogManager;
            if (this.owner.dialogManager.activity.getReadSettings().isCheckFollowSystem()) {
                followSystem = false;
            }
            bookDialogManager.applySystemLight(followSystem, this.followSystemButton, this.owner.dialogManager.activity.getReadSettings().getTheme(), this.brightnessBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int brightness = this.brightnessBar.getProgress() + 5;
        // Night and day brightness are kept in separate fields, and only the day value is also
        // saved through saveBrightness. Both paths then persist the whole settings object.
        if (this.owner.dialogManager.activity.getReadSettings().isNightMode()) {
            this.owner.dialogManager.activity.getReadSettings().setBrightnessNight(brightness);
        } else {
            this.owner.dialogManager.activity.getReadSettings().setBrightness(brightness);
            PrefUtils.saveBrightness(brightness);
        }
        PrefUtils.saveReadSettings(this.owner.dialogManager.activity.getReadSettings());
    }
}
