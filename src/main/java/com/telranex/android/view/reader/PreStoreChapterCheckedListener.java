/*
 * Applies the pre-store chapter choice in the reader settings: each radio button sets how many
 * chapters to cache (0, 5 or 10), logs a matching statistics event and updates the button look.
 * Every change marks the settings as changed.
 */
package com.telranex.android.view.reader;

import android.widget.RadioGroup;

import com.telranex.android.common.utils.StatisticsUtils;

class PreStoreChapterCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final BookSettingActivity activity;

    PreStoreChapterCheckedListener(BookSettingActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        this.activity.settingChanged = true;
        // Buttons are matched by their view ids read at click time; an id matching none of the
        // three changes nothing except the changed flag.
        if (checkedId == this.activity.cacheNoneButton.getId()) {
            StatisticsUtils.onEvent("reader_menu_setting_prestorechapter_0");
            this.activity.settings.setCachingChapterNum(0);
            // Each call passes the checked button first, followed by the other two.
            this.activity.updateCachingButtons(this.activity.cacheNoneButton, this.activity.cache5Button, this.activity.cache10Button);
        } else if (checkedId == this.activity.cache5Button.getId()) {
            StatisticsUtils.onEvent("reader_menu_setting_prestorechapter_5");
            this.activity.settings.setCachingChapterNum(5);
            this.activity.updateCachingButtons(this.activity.cache5Button, this.activity.cacheNoneButton, this.activity.cache10Button);
        } else if (checkedId == this.activity.cache10Button.getId()) {
            StatisticsUtils.onEvent("reader_menu_setting_prestorechapter_10");
            this.activity.settings.setCachingChapterNum(10);
            this.activity.updateCachingButtons(this.activity.cache10Button, this.activity.cacheNoneButton, this.activity.cache5Button);
        }
    }
}
