/*
 * Forwards a tapped row's position to BookSettingFontActivity.onFontPicked. The row's view and id
 * are ignored, because the position indexes the activity's fonts list directly.
 */
package com.telranex.android.view.reader;

import android.view.View;
import android.widget.AdapterView;

/**
 * A font of the server's list picked on the font screen.
 */
class FontItemClickListener implements AdapterView.OnItemClickListener {
    final BookSettingFontActivity activity;

    FontItemClickListener(BookSettingFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onFontPicked(position);
    }
}
