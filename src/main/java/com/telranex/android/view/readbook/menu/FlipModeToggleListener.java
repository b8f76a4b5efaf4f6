/*
 * Flips left-hand paging in the reading setting, saves the setting to preferences, sets the
 * button's icon to the new value and has the activity reapply its settings.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageButton;

import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookSettingInfo;

/**
 * The settings switch for left-hand paging (a tap on the left turns forward too); kept.
 */
class FlipModeToggleListener implements View.OnClickListener {
    final ReaderMenuManager manager;
    final ImageButton button;

    FlipModeToggleListener(ReaderMenuManager manager, ImageButton button) {
        this.manager = manager;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        BookSettingInfo setting = manager.bookActivity.getReadSetting();
        setting.setLeftFlipPageMode(!setting.isLeftFlipPageMode());
        // Saved before the activity reapplies it, so the stored setting and the one in use stay
        // the same.
        PrefUtils.saveReadSettings(setting);
        manager.setToggleIcon(button, setting.isLeftFlipPageMode());
        manager.bookActivity.applySettings();
    }
}
