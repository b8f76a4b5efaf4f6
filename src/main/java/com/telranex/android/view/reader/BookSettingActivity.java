/*
 * Edits the reader settings held in one BookSettingInfo, read from preferences in onCreate. The
 * three radio groups report picks to their listener classes, which change this activity's fields.
 * onCreate first checks the buttons that match the stored values while isInitializing is true. It
 * then clears settingChanged, so opening the screen alone never writes anything. onPause saves the
 * settings only when settingChanged is set, then clears it. Changes therefore reach preferences
 * when the screen is left, not on each pick.
 */
package com.telranex.android.view.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.view.BaseActivity;

/**
 * The page reader's settings screen: the page-turn effect (the scroll effect hands the book to the
 * scroll reader), how many chapters are fetched ahead, and how long the screen stays lit. A change
 * is kept when the screen closes; the reader takes it when it comes back.
 */
public class BookSettingActivity extends BaseActivity {
    BookSettingInfo settings;
    boolean settingChanged;
    /** Set while the buttons are put to the stored values, so that nothing is stored then. */
    boolean isInitializing;
    /** The "new" mark on the scroll effect, shown until it is first picked. */
    View scrollGuideView;
    RadioButton cacheNoneButton;
    RadioButton cache5Button;
    RadioButton cache10Button;
    RadioButton screenOff2MinButton;
    RadioButton screenOff5MinButton;
    RadioButton screenOff10MinButton;
    RadioButton screenAlwaysOnButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_setting_activity);
        settings = PrefUtils.getReadSettings();
        scrollGuideView = findViewById(R.id.reader_setting_scroll_new);
        scrollGuideView.setVisibility(PrefUtils.getBoolean("guide.setting.upanddown", false) ? View.GONE : View.VISIBLE);
        cacheNoneButton = (RadioButton) findViewById(R.id.reader_setting_cache_0);
        cache5Button = (RadioButton) findViewById(R.id.reader_setting_cache_5);
        cache10Button = (RadioButton) findViewById(R.id.reader_setting_cache_10);
        screenOff2MinButton = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_2);
        screenOff5MinButton = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_5);
        screenOff10MinButton = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_10);
        screenAlwaysOnButton = (RadioButton) findViewById(R.id.screenlight_keepScreenOn_on);
        RadioGroup flipGroup = (RadioGroup) findViewById(R.id.reader_setting_flip_group);
        RadioGroup cacheGroup = (RadioGroup) findViewById(R.id.reader_setting_cache_group);
        RadioGroup screenGroup = (RadioGroup) findViewById(R.id.reader_setting_screen_group);
        flipGroup.setOnCheckedChangeListener(new FlipEffectCheckedListener(this));
        cacheGroup.setOnCheckedChangeListener(new PreStoreChapterCheckedListener(this));
        screenGroup.setOnCheckedChangeListener(new ScreenLightCheckedListener(this));
        // The listeners are attached before the stored values are checked, so the checks below
        // fire them; this flag lets those calls be told apart from user picks.
        isInitializing = true;
        int[] flipIds = {R.id.dialog_setting_layout_flipeffect_simulation, R.id.dialog_setting_layout_flipeffect_smooth,
                R.id.dialog_setting_layout_flipeffect_vertical, R.id.dialog_setting_layout_flipeffect_normal};
        // Stored modes above 3 fall back to the last button: a mode of 5 gives Math.min(5, 3) = 3,
        // which checks the normal effect. Modes 0 to 3 map in array order.
        flipGroup.check(flipIds[Math.min(settings.getFlipPageModel(), 3)]);
        int cache = settings.getCachingChapterNum();
        // Any stored count other than 0 or 5 shows as 10; for example, 3 checks cache10Button.
        cacheGroup.check((cache == 0 ? cacheNoneButton : cache == 5 ? cache5Button : cache10Button).getId());
        int off = settings.getScreenOffTime();
        // Any value other than 2, 5 or 10 checks always-on, which covers 0, the value that keeps
        // the screen lit.
        screenGroup.check(off == 2 ? R.id.screenlight_keepScreenOn_2 : off == 5 ? R.id.screenlight_keepScreenOn_5
                : off == 10 ? R.id.screenlight_keepScreenOn_10 : R.id.screenlight_keepScreenOn_on);
        isInitializing = false;
        // Cleared after the initial checks, so that only a later pick makes onPause save.
        settingChanged = false;
    }

    /** Minutes without a touch before the reader lets the screen go dark; 0 keeps it lit. */
    void setScreenOffTime(int minutes) {
        // Only the in-memory settings change here; they reach preferences in onPause, and only if
        // settingChanged has been set.
        settings.setScreenOffTime(minutes);
    }

    /** Marks the chosen pre-cache button; the others lose the mark. */
    void updateCachingButtons(RadioButton chosen, RadioButton other, RadioButton another) {
        // The selected state is separate from the group's checked state and only drives how each
        // button is drawn.
        chosen.setSelected(true);
        other.setSelected(false);
        another.setSelected(false);
    }

    /** Marks the chosen screen-off button; the others lose the mark. */
    void updateScreenOffButtons(RadioButton chosen, RadioButton other, RadioButton second, RadioButton third) {
        chosen.setSelected(true);
        other.setSelected(false);
        second.setSelected(false);
        third.setSelected(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving once per pause avoids a write on every pick; clearing the flag means a later
        // pause with no new change writes nothing.
        if (settingChanged) {
            PrefUtils.saveReadSettings(settings);
            settingChanged = false;
        }
    }
}
