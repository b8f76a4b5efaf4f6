/*
 * Builds the local reader's row of six square theme swatches, each tagged with its theme number 0
 * to 5 and coloured from column 0 of that theme's row in ThemeColors.colors. A swatch's child
 * index always equals its theme number, which bind relies on to select the current theme. bind
 * also gives every swatch the same listener, which can read the tag to learn the theme that was
 * tapped.
 */
package com.telranex.android.view.reader.view;

import android.view.View;
import android.widget.LinearLayout;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ThemeColors;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.view.readbook.MyBookActivity;
import com.telranex.android.view.readbook.menu.ThemeChangeListener;

/**
 * The local reader's row of page themes: one swatch for each day theme (its tag is the theme),
 * the current one selected.
 */
public class ThemeColorPicker extends LinearLayout {

    public ThemeColorPicker(MyBookActivity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        // Each swatch is 40dp square with a quarter of that, 10dp, as margin on every side, so
        // each takes 60dp of the row.
        int size = AppUtils.dip2px(40.0F);
        for (int theme = 0; theme < 6; theme++) {
            View swatch = new View(activity);
            // For theme 1 the value is used as a drawable resource, not as a colour, unlike the
            // other five themes.
            if (theme == 1) {
                swatch.setBackgroundResource(ThemeColors.colors[1][0]);
            } else {
                swatch.setBackgroundColor(ThemeColors.colors[theme][0]);
            }
            swatch.setTag(theme);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            addView(swatch, params);
        }
    }

    /** Marks the setting's theme and hands each swatch's click to the listener. */
    public void bind(BookSettingInfo setting, ThemeChangeListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            // Night mode leaves every swatch unselected; otherwise only the child whose index
            // equals the setting's theme is selected.
            getChildAt(i).setSelected(!setting.isNightMode() && i == setting.getTheme());
            getChildAt(i).setOnClickListener(listener);
        }
    }
}
