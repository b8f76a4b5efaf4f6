/*
 * Click handler for the volume-key page-turn switch: it flips the flag in the reader's settings,
 * stores them, redraws the button's icon and applies the settings to the reader.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;
import android.widget.ImageButton;

import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookSettingInfo;

/**
 * The settings switch for turning pages with the volume keys; kept.
 */
class VolumeToggleListener implements View.OnClickListener {
    final ReaderMenuManager manager;
    final ImageButton button;

    VolumeToggleListener(ReaderMenuManager manager, ImageButton button) {
        this.manager = manager;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        BookSettingInfo setting = manager.bookActivity.getReadSetting();
        // Each click inverts the stored flag, so two clicks bring it back to where it started.
        setting.setFlipVolume(!setting.isFlipVolume());
        PrefUtils.saveReadSettings(setting);
        // The icon is set from the new value, read back after the flip, so it always shows the
        // state that was just stored.
        manager.setToggleIcon(button, setting.isFlipVolume());
        manager.bookActivity.applySettings();
    }
}
