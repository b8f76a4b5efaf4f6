/*
 * Click handler for a theme swatch: it takes the theme from the clicked view's tag, turns night
 * mode off, stores the settings, applies them to the page and closes all menus.
 */
package com.telranex.android.view.readbook.menu;

import android.view.View;

import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookSettingInfo;

/**
 * A theme swatch chosen in the picker (its tag is the theme): the day theme is kept and the page
 * takes its colours.
 */
public class ThemeChangeListener implements View.OnClickListener {
    final ReaderMenuManager manager;

    ThemeChangeListener(ReaderMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        BookSettingInfo setting = manager.bookActivity.getReadSetting();
        // Night mode goes off first, so a swatch picked while reading at night switches to the day
        // theme it names.
        setting.setNightMode(false);
        // The swatch's tag must hold an Integer; a tag of any other type fails here with a
        // ClassCastException.
        setting.setTheme((Integer) view.getTag());
        // Stored before they are applied, so the stored settings and what the page shows stay the
        // same.
        PrefUtils.saveReadSettings(setting);
        manager.bookActivity.applySettings();
        manager.dismissAll(false);
    }
}
