/*
 * Toggles the reader between night and day colors. It copies the current night flag from the read
 * settings into the dialog manager's nightMode field and flips the label. One branch then switches
 * to night, using color profile defaultDark and palette row 6. The other returns to day, using
 * profile defaultLight and either preset or custom colors depending on the theme. In both cases
 * the settings are persisted, data listeners are notified, colors are applied and the page is
 * redrawn with refreshPage(false).
 */
package com.telranex.android.view.reader.view;

import android.view.View;
import android.widget.CheckedTextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.account.ReaderDataManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.common.utils.ThemeColors;

@NBSInstrumented
class NightModeToggleListener implements View.OnClickListener {
    final CheckedTextView nightModeText;
    final SettingPanelClickListener owner;

    NightModeToggleListener(SettingPanelClickListener owner, CheckedTextView nightModeText) {
        this.owner = owner;
        this.nightModeText = nightModeText;
    }

    @Override
    public void onClick(View v) {
    	
    	NBSEventTraceEngine.onClickEventEnter(v,this);
    	
        // nightMode holds the state from before the toggle, so the label and the branch below act
        // on the old value: false leads into the switch to night.
        this.owner.dialogManager.nightMode = this.owner.dialogManager.activity.getReadSettings().isNightMode();
        this.nightModeText.toggle();
        this.nightModeText.setText(this.owner.dialogManager.nightMode ? "夜间模式" : "日间模式");
        if (!this.owner.dialogManager.nightMode) {
            this.owner.dialogManager.activity.getReadSettings().setNightMode(true);
            PrefUtils.saveNightMode(true);
            this.owner.dialogManager.viewOptions.ColorProfileName.setValue("defaultDark");
            PrefUtils.putValue(PrefUtils.buildKey("task_night_mode"), Boolean.valueOf(true));
            StatisticsUtils.onEvent("reader_menu_nighton");
            PrefUtils.putBoolean("isHadSettingNightModeKey", true);
            // The app-wide night preference is set and applied only when the open-book-night
            // preference is true; that preference defaults to DEFAULT_OPEN_BOOK_NIGHT.
            if (PrefUtils.getBoolean("isOpenBookNightKey", PrefUtils.DEFAULT_OPEN_BOOK_NIGHT.booleanValue())) {
                PrefUtils.putBoolean("isOpenAppNightKey", true);
                AppUtils.applyNightMode(this.owner.dialogManager.activity);
            }
            // Night mode takes its font and background colors from row 6 of ThemeColors.colors,
            // columns 1 and 2.
            this.owner.dialogManager.activity.getReadSettings().setFontColor(ThemeColors.colors[6][1]);
            this.owner.dialogManager.activity.getReadSettings().setBgColor(ThemeColors.colors[6][2]);
        } else {
            this.owner.dialogManager.activity.getReadSettings().setNightMode(false);
            PrefUtils.saveNightMode(false);
            this.owner.dialogManager.viewOptions.ColorProfileName.setValue("defaultLight");
            if (PrefUtils.getBoolean("isOpenBookNightKey", PrefUtils.DEFAULT_OPEN_BOOK_NIGHT.booleanValue())) {
                PrefUtils.putBoolean("isOpenAppNightKey", true);
            }
            StatisticsUtils.onEvent("reader_menu_nightoff");
            // When the open-book-night preference is true, both the app and book night preferences
            // end up false and the app-wide night mode is re-applied.
            if (PrefUtils.getBoolean("isOpenBookNightKey", PrefUtils.DEFAULT_OPEN_BOOK_NIGHT.booleanValue())) {
                PrefUtils.putBoolean("isOpenAppNightKey", false);
                PrefUtils.putBoolean("isOpenBookNightKey", false);
                AppUtils.applyNightMode(this.owner.dialogManager.activity);
            }
            int theme = this.owner.dialogManager.activity.getReadSettings().getTheme();
            // Themes 0 to 4 are presets read from ThemeColors.colors, while any theme of 5 or more
            // uses the custom font and background colors kept in the settings. For example, theme
            // 2 uses row 2 and theme 5 uses the custom pair.
            if (theme < 5) {
                this.owner.dialogManager.activity.getReadSettings().setFontColor(ThemeColors.colors[theme][1]);
                this.owner.dialogManager.activity.getReadSettings().setBgColor(ThemeColors.colors[theme][2]);
            } else {
                this.owner.dialogManager.activity.getReadSettings().setFontColor(this.owner.dialogManager.activity.getReadSettings().getCustomFontColor());
                this.owner.dialogManager.activity.getReadSettings().setBgColor(this.owner.dialogManager.activity.getReadSettings().getCustomBgColor());
            }
        }
        PrefUtils.saveReadSettings(this.owner.dialogManager.activity.getReadSettings());
        ReaderDataManager.getInstance().notifyDataChanged();
        this.owner.dialogManager.activity.applyColors();
        this.owner.dialogManager.activity.refreshPage(false);
        
        NBSEventTraceEngine.onClickEventExit();
    }
}
