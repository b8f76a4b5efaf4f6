/*
 * Applies one of five preset color themes when a theme button is tapped. Every tap resets the
 * night-mode label and notifies data listeners. The rest runs only when the dialog manager's
 * isLoading flag is clear. It maps the tapped view id to a theme index and marks only the matching
 * button selected. It then leaves night mode if it was on, saves the theme and its palette colors,
 * and redraws the page.
 */
package com.telranex.android.view.reader.view;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.account.ReaderDataManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.common.utils.ThemeColors;

@NBSInstrumented
class ThemeColorClickListener implements View.OnClickListener {
    final CheckedTextView nightModeText;
    /**
     * These are the five preset buttons, and their order here matches theme indices 0 to 4.
     */
    final ImageView themeButton0;
    final ImageView themeButton1;
    final ImageView themeButton2;
    final ImageView themeButton3;
    final ImageView themeButton4;
    final SettingPanelClickListener owner;

    ThemeColorClickListener(SettingPanelClickListener owner, CheckedTextView nightModeText, ImageView themeButton0, ImageView themeButton1, ImageView themeButton2, ImageView themeButton3, ImageView themeButton4) {
        this.owner = owner;
        this.nightModeText = nightModeText;
        this.themeButton0 = themeButton0;
        this.themeButton1 = themeButton1;
        this.themeButton2 = themeButton2;
        this.themeButton3 = themeButton3;
        this.themeButton4 = themeButton4;
    }

    @Override
    public void onClick(View v) {
    	
    	NBSEventTraceEngine.onClickEventEnter(v,this);
    	
        this.nightModeText.setChecked(false);
        // A preset always leaves night mode, so the label offers night mode next.
        this.nightModeText.setText("夜间模式");
        ReaderDataManager.getInstance().notifyDataChanged();
        // isLoading is set here and cleared after the redraw in the same call, so it only rejects
        // taps that arrive while this body runs. The label reset above still happens for those
        // rejected taps.
        if (!this.owner.dialogManager.isLoading) {
            PrefUtils.putValue(PrefUtils.buildKey("task_readsetting"), Boolean.valueOf(true));
            this.owner.dialogManager.isLoading = true;
            // When the open-book-night preference is true, the app night preference is reset to
            // its default, DEFAULT_OPEN_APP_NIGHT.
            if (PrefUtils.getBoolean("isOpenBookNightKey", PrefUtils.DEFAULT_OPEN_BOOK_NIGHT.booleanValue())) {
                PrefUtils.putBoolean("isOpenAppNightKey", PrefUtils.DEFAULT_OPEN_APP_NIGHT.booleanValue());
            }
            // The index starts at 0, so a view id that matches no case proceeds with theme 0 and
            // leaves the buttons' selection unchanged.
            int newThemeIndex = 0;
            switch (v.getId()) {
                case R.id.dialog_theme_layout_ib_0:
                    StatisticsUtils.onEvent("reader_menu_type_color1");
                    this.themeButton0.setSelected(true);
                    this.themeButton1.setSelected(false);
                    this.themeButton2.setSelected(false);
                    this.themeButton3.setSelected(false);
                    this.themeButton4.setSelected(false);
                    newThemeIndex = 0;
                    break;
                case R.id.dialog_theme_layout_ib_1:
                    StatisticsUtils.onEvent("reader_menu_type_color2");
                    this.themeButton0.setSelected(false);
                    this.themeButton1.setSelected(true);
                    this.themeButton2.setSelected(false);
                    this.themeButton3.setSelected(false);
                    this.themeButton4.setSelected(false);
                    newThemeIndex = 1;
                    break;
                case R.id.dialog_theme_layout_ib_2:
                    StatisticsUtils.onEvent("reader_menu_type_color3");
                    this.themeButton0.setSelected(false);
                    this.themeButton1.setSelected(false);
                    this.themeButton2.setSelected(true);
                    this.themeButton3.setSelected(false);
                    this.themeButton4.setSelected(false);
                    newThemeIndex = 2;
                    break;
                // dialog_theme_layout_ib_4 maps to theme 3 and dialog_theme_layout_ib_5 to theme
                // 4. There is no ib_3 case, so the id suffixes and indices differ from here on.
                case R.id.dialog_theme_layout_ib_4:
                    StatisticsUtils.onEvent("reader_menu_type_color4");
                    newThemeIndex = 3;
                    this.themeButton0.setSelected(false);
                    this.themeButton1.setSelected(false);
                    this.themeButton2.setSelected(false);
                    this.themeButton3.setSelected(true);
                    this.themeButton4.setSelected(false);
                    break;
                case R.id.dialog_theme_layout_ib_5:
                    StatisticsUtils.onEvent("reader_menu_type_color5");
                    newThemeIndex = 4;
                    this.themeButton0.setSelected(false);
                    this.themeButton1.setSelected(false);
                    this.themeButton2.setSelected(false);
                    this.themeButton3.setSelected(false);
                    this.themeButton4.setSelected(true);
                    break;
            }
            // Leaving night mode restores the day brightness from the settings and the
            // defaultLight color profile. This step is skipped when the reader is already in day
            // mode.
            if (this.owner.dialogManager.activity.getReadSettings().isNightMode()) {
                this.owner.dialogManager.activity.getReadSettings().setNightMode(false);
                AppUtils.setBrightness(this.owner.dialogManager.activity, this.owner.dialogManager.activity.getReadSettings().getBrightness());
                PrefUtils.saveNightMode(false);
                this.owner.dialogManager.viewOptions.ColorProfileName.setValue("defaultLight");
            }
            this.owner.dialogManager.activity.getReadSettings().setTheme(newThemeIndex);
            PrefUtils.saveTheme(newThemeIndex);
            // Font and background colors come from columns 1 and 2 of the chosen row. For example,
            // theme 3 reads ThemeColors.colors[3][1] and ThemeColors.colors[3][2].
            this.owner.dialogManager.activity.getReadSettings().setFontColor(ThemeColors.colors[newThemeIndex][1]);
            this.owner.dialogManager.activity.getReadSettings().setBgColor(ThemeColors.colors[newThemeIndex][2]);
            // Night mode is cleared again before saving, so the persisted settings are always in
            // day mode.
            this.owner.dialogManager.activity.getReadSettings().setNightMode(false);
            PrefUtils.saveReadSettings(this.owner.dialogManager.activity.getReadSettings());
            // Colors are applied, and the page is redrawn with refreshPage(false), only after the
            // settings are saved.
            this.owner.dialogManager.activity.applyColors();
            this.owner.dialogManager.activity.refreshPage(false);
            this.owner.dialogManager.isLoading = false;
        }
        
        NBSEventTraceEngine.onClickEventExit();
    }
}
