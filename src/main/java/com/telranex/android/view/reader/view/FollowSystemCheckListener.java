/*
 * Reacts to the follow-system brightness toggle. It marks the read-setting task flag, then passes
 * the new checked state, the toggle and the brightness bar to the dialog manager's
 * applySystemLight.
 */
package com.telranex.android.view.reader.view;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.telranex.android.common.utils.PrefUtils;

class FollowSystemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SeekBar brightnessBar;
    final ToggleButton followSystemButton;
    final SettingPanelClickListener owner;

    FollowSystemCheckListener(SettingPanelClickListener owner, ToggleButton followSystemButton, SeekBar brightnessBar) {
        this.owner = owner;
        this.followSystemButton = followSystemButton;
        this.brightnessBar = brightnessBar;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.putValue(PrefUtils.buildKey("task_readsetting"), Boolean.valueOf(true));
        // In night mode the fixed theme index 6 is passed instead of the saved theme, which
        // matches what the brightness bar listener does.
        if (this.owner.dialogManager.activity.getReadSettings().isNightMode()) {
            this.owner.dialogManager.applySystemLight(isChecked, this.followSystemButton, 6, this.brightnessBar);
        } else {
            this.owner.dialogManager.applySystemLight(isChecked, this.followSystemButton, this.owner.dialogManager.activity.getReadSettings().getTheme(), this.brightnessBar);
        }
    }
}
