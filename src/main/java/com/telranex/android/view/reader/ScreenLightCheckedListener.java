/*
 * Applies the screen-off choice in the reader settings: each radio button sets a timeout in
 * minutes, logs its statistics event and refreshes the four buttons; every change marks the
 * settings as changed.
 */
package com.telranex.android.view.reader;

import android.widget.RadioGroup;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.StatisticsUtils;

class ScreenLightCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final BookSettingActivity activity;

    ScreenLightCheckedListener(BookSettingActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The flag is set before matching, so it is set even when no branch matches.
        this.activity.settingChanged = true;
        // Timeouts passed to setScreenOffTime: 2, 5 and 10 for the timed buttons and 0 for always
        // on; an unknown id only sets the changed flag.
        if (checkedId == R.id.screenlight_keepScreenOn_2) {
            StatisticsUtils.onEvent("reader_menu_setting_dimscreen_2min");
            this.activity.setScreenOffTime(2);
            // The checked button goes first and the other three follow, in an order that differs
            // per branch.
            this.activity.updateScreenOffButtons(this.activity.screenOff2MinButton, this.activity.screenAlwaysOnButton, this.activity.screenOff5MinButton, this.activity.screenOff10MinButton);
        } else if (checkedId == R.id.screenlight_keepScreenOn_5) {
            StatisticsUtils.onEvent("reader_menu_setting_dimscreen_5min");
            this.activity.setScreenOffTime(5);
            this.activity.updateScreenOffButtons(this.activity.screenOff5MinButton, this.activity.screenOff2MinButton, this.activity.screenAlwaysOnButton, this.activity.screenOff10MinButton);
        } else if (checkedId == R.id.screenlight_keepScreenOn_10) {
            StatisticsUtils.onEvent("reader_menu_setting_dimscreen_10min");
            this.activity.setScreenOffTime(10);
            this.activity.updateScreenOffButtons(this.activity.screenOff10MinButton, this.activity.screenOff5MinButton, this.activity.screenOff2MinButton, this.activity.screenAlwaysOnButton);
        } else if (checkedId == R.id.screenlight_keepScreenOn_on) {
            StatisticsUtils.onEvent("reader_menu_setting_dimscreen_alwayslight");
            this.activity.setScreenOffTime(0);
            this.activity.updateScreenOffButtons(this.activity.screenAlwaysOnButton, this.activity.screenOff10MinButton, this.activity.screenOff5MinButton, this.activity.screenOff2MinButton);
        }
    }
}
