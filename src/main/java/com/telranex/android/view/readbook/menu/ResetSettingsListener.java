/*
 * Turns status bar, volume-key paging and left-hand paging off in the reading setting, saves it,
 * sets the three buttons' icons to off and has the activity reapply its settings. Other fields of
 * the setting are left unchanged.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageButton;

import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookSettingInfo;

/**
 * The settings dialog's reset: status bar, volume-key and left-hand paging go back off; kept.
 */
class ResetSettingsListener implements View.OnClickListener {
    final ReaderMenuManager manager;
    final ImageButton fullScreenButton;
    final ImageButton volumeButton;
    final ImageButton leftFlipButton;

    ResetSettingsListener(ReaderMenuManager manager, ImageButton fullScreenButton, ImageButton volumeButton,
            ImageButton leftFlipButton) {
        this.manager = manager;
        this.fullScreenButton = fullScreenButton;
        this.volumeButton = volumeButton;
        this.leftFlipButton = leftFlipButton;
    }

    @Override
    public void onClick(View view) {
        BookSettingInfo setting = manager.bookActivity.getReadSetting();
        setting.setStatebar(false);
        setting.setFlipVolume(false);
        setting.setLeftFlipPageMode(false);
        // Saved before the icons and the activity are updated, so a later read of the preferences
        // sees the reset values.
        PrefUtils.saveReadSettings(setting);
        manager.setToggleIcon(fullScreenButton, false);
        manager.setToggleIcon(volumeButton, false);
        manager.setToggleIcon(leftFlipButton, false);
        manager.bookActivity.applySettings();
    }
}
