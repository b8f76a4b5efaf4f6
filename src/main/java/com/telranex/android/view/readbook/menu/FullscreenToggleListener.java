/*
 * Flips the status bar flag in the reading setting, saves the setting to preferences, sets the
 * button's icon to the new value and has the activity reapply its settings.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageButton;

import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookSettingInfo;

/**
 * The settings switch that shows or hides the status bar; kept.
 */
class FullscreenToggleListener implements View.OnClickListener {
    final ReaderMenuManager manager;
    final ImageButton button;

    FullscreenToggleListener(ReaderMenuManager manager, ImageButton button) {
        this.manager = manager;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        BookSettingInfo setting = manager.bookActivity.getReadSetting();
        setting.setStatebar(!setting.isStatebar());
        PrefUtils.saveReadSettings(setting);
        // The icon is read from the flag after the flip, so it always shows the stored state.
        manager.setToggleIcon(button, setting.isStatebar());
        manager.bookActivity.applySettings();
    }
}
