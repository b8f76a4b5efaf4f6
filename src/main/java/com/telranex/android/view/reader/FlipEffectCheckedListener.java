/*
 * Maps the flip-effect radio buttons in the reader settings to a page-flip model number, logging a
 * statistics event per choice and marking the settings as changed.
 */
package com.telranex.android.view.reader;

import android.view.View;
import android.widget.RadioGroup;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;

class FlipEffectCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final BookSettingActivity activity;

    FlipEffectCheckedListener(BookSettingActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int flipPageModel;
        this.activity.settingChanged = true;
        // Model numbers used: none 3, simulation 0, smooth 1, vertical scroll 2; any other id
        // falls back to 1, the same as smooth.
        switch (checkedId) {
            case R.id.dialog_setting_layout_flipeffect_normal:
                StatisticsUtils.onEvent("reader_menu_setting_flipeffect_none");
                flipPageModel = 3;
                break;
            case R.id.dialog_setting_layout_flipeffect_simulation:
                StatisticsUtils.onEvent("reader_menu_setting_flipeffect_simulation");
                flipPageModel = 0;
                break;
            case R.id.dialog_setting_layout_flipeffect_smooth:
                StatisticsUtils.onEvent("reader_menu_setting_flipeffect_smooth");
                flipPageModel = 1;
                break;
            case R.id.dialog_setting_layout_flipeffect_vertical:
                StatisticsUtils.onEvent("reader_menu_setting_flipeffect_scroll");
                // The first time scroll is chosen, the one-time guide flag is saved and the scroll
                // guide view is hidden; later picks skip this.
                if (!PrefUtils.getBoolean("guide.setting.upanddown", false)) {
                    PrefUtils.putBoolean("guide.setting.upanddown", true);
                    this.activity.scrollGuideView.setVisibility(View.GONE);
                }
                flipPageModel = 2;
                break;
            default:
                flipPageModel = 1;
                break;
        }
        // While the activity is initializing, the model is computed but not written to the
        // settings.
        if (!this.activity.isInitializing) {
            this.activity.settings.setFlipPageModel(flipPageModel);
        }
    }
}
