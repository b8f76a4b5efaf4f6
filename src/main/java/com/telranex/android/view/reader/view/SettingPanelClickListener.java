/*
 * Builds and shows the reading settings panel when the menu's settings button is tapped. The panel
 * is inflated fresh on each tap, and every control starts from the activity's current
 * BookSettingInfo. Each control gets its own listener; these listeners hold this object, so they
 * reach the manager through its dialogManager field. The panel is stored in the manager's shared
 * menuPopup field, so dismissPopup and SettingPanelCloseListener can close it. Any popup already
 * open is closed first, because this assignment would otherwise drop the only reference to it.
 */
package com.telranex.android.view.reader.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.model.BookSettingInfo;

/**
 * The menu's settings button: shows the reading settings panel over the menu's bottom bar (type
 * size, line spacing, colour theme, night mode, brightness, and the ways to the settings screen,
 * the font screen and auto flip), set from the reader's settings.
 */
@NBSInstrumented
class SettingPanelClickListener implements View.OnClickListener {
    final BookDialogManager dialogManager;

    /**
     * Only the manager is kept; the two button arguments are not stored.
     */
    SettingPanelClickListener(BookDialogManager dialogManager, View speakerButton, View catalogButton) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Whatever popup is open, such as the more menu, is closed before the field is overwritten
        // below.
        dialogManager.dismissPopup();
        BookSettingInfo settings = dialogManager.activity.getReadSettings();
        View panel = View.inflate(dialogManager.activity, R.layout.book_reader_setting_panel, null);
        TextView size = (TextView) panel.findViewById(R.id.reader_setting_size);
        ImageView up = (ImageView) panel.findViewById(R.id.reader_setting_size_up);
        ImageView down = (ImageView) panel.findViewById(R.id.reader_setting_size_down);
        size.setText(String.valueOf(settings.getFontSize()));
        // The up button is enabled only below 32 and the down button only above 13, so at 32 only
        // down works and at 13 only up works.
        up.setEnabled(settings.getFontSize() < 32);
        down.setEnabled(settings.getFontSize() > 13);
        // The size listeners get the size text and both buttons, so they can update the text and
        // the buttons' enabled state themselves.
        up.setOnClickListener(new FontSizeIncreaseListener(this, size, up, down));
        down.setOnClickListener(new FontSizeDecreaseListener(this, size, up, down));

        ImageView[] spaces = new ImageView[4];
        int[] spaceIds = {R.id.reader_setting_space_0, R.id.reader_setting_space_1, R.id.reader_setting_space_2,
                R.id.reader_setting_space_3};
        // The four spacing buttons are matched to line spacing values 0 to 3 by array index; only
        // the button equal to the current value is selected.
        for (int i = 0; i < 4; i++) {
            spaces[i] = (ImageView) panel.findViewById(spaceIds[i]);
            spaces[i].setSelected(settings.getLineSpace() == i);
        }
        // Each spacing listener receives the other three buttons, so a tap can clear their
        // selection.
        spaces[0].setOnClickListener(new LeadingSpace0Listener(this, spaces[1], spaces[2], spaces[3]));
        spaces[1].setOnClickListener(new LeadingSpace1Listener(this, spaces[0], spaces[2], spaces[3]));
        spaces[2].setOnClickListener(new LeadingSpace2Listener(this, spaces[0], spaces[1], spaces[3]));
        spaces[3].setOnClickListener(new LeadingSpace3Listener(this, spaces[0], spaces[1], spaces[2]));

        CheckedTextView night = (CheckedTextView) panel.findViewById(R.id.reader_setting_night);
        night.setChecked(settings.isNightMode());
        // The label shows the mode a tap would switch to: the day label while night mode is on,
        // the night label while it is off.
        night.setText(settings.isNightMode() ? "日间模式" : "夜间模式");
        night.setOnClickListener(new NightModeToggleListener(this, night));
        ImageView[] themes = new ImageView[5];
        int[] themeIds = {R.id.dialog_theme_layout_ib_0, R.id.dialog_theme_layout_ib_1, R.id.dialog_theme_layout_ib_2,
                R.id.dialog_theme_layout_ib_4, R.id.dialog_theme_layout_ib_5};
        // Swatch i stands for theme i; in night mode none is selected, and in day mode only the
        // swatch equal to the current theme is.
        for (int i = 0; i < 5; i++) {
            themes[i] = (ImageView) panel.findViewById(themeIds[i]);
            themes[i].setSelected(!settings.isNightMode() && settings.getTheme() == i);
        }
        // One listener is shared by all five swatches and gets the night toggle as well, so
        // choosing a colour can also change the night control.
        ThemeColorClickListener themeListener = new ThemeColorClickListener(this, night, themes[0], themes[1],
                themes[2], themes[3], themes[4]);
        for (ImageView theme : themes) {
            theme.setOnClickListener(themeListener);
        }

        SeekBar brightness = (SeekBar) panel.findViewById(R.id.reader_setting_brightness);
        ToggleButton follow = (ToggleButton) panel.findViewById(R.id.reader_setting_follow);
        // The seek bar shows the stored brightness minus 5, taken from the night value in night
        // mode and the day value otherwise; a stored 55 gives progress 50.
        brightness.setProgress((settings.isNightMode() ? settings.getBrightnessNight() : settings.getBrightness()) - 5);
        follow.setChecked(settings.isCheckFollowSystem());
        // The seek bar and the follow-system toggle each hold the other, so a change to one can
        // update the other.
        brightness.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this, brightness, follow));
        follow.setOnCheckedChangeListener(new FollowSystemCheckListener(this, follow, brightness));

        panel.findViewById(R.id.reader_setting_more).setOnClickListener(new OpenSettingListener(this));
        panel.findViewById(R.id.reader_setting_font).setOnClickListener(new OpenFontSettingListener(this));
        panel.findViewById(R.id.reader_setting_autoflip).setOnClickListener(new AutoFlipClickListener(this));
        panel.findViewById(R.id.reader_setting_close).setOnClickListener(new SettingPanelCloseListener(this));

        // This constructor sets no focusable flag, unlike the more menu's popup, so this panel
        // takes no key focus.
        dialogManager.menuPopup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The panel is anchored at the bottom of the window's root view, over the menu's bottom
        // bar, not to the button that was tapped.
        dialogManager.menuPopup.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
