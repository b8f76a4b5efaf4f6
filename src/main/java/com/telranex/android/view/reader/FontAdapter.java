/*
 * Builds each row from the font activity's fonts list and its downloading index, so the adapter
 * keeps no data of its own. A change to the list or the index shows once the list is drawn again.
 */
package com.telranex.android.view.reader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.bumptech.glide.Glide;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.json.SettingFontListBean;

/**
 * The font screen's rows: a picture of the font, its name and size, and whether it is in use, on
 * the device, or being downloaded.
 */
class FontAdapter extends BaseAdapter {
    final BookSettingFontActivity activity;

    FontAdapter(BookSettingFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fonts.size();
    }

    @Override
    public SettingFontListBean.Font getItem(int position) {
        return activity.fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row passed back by the list is reused, and every field below is set again, so a reused
        // row keeps nothing from the font it showed before.
        View row = convertView != null ? convertView : View.inflate(activity, R.layout.reader_font_item, null);
        SettingFontListBean.Font font = getItem(position);
        ImageView preview = (ImageView) row.findViewById(R.id.reader_font_preview);
        // Glide loads the preview as a bitmap into a FontPreviewTarget that holds this row's
        // ImageView. The size below is shown in MiB: 2097152 bytes gives 2.0.
        Glide.with(activity).load(font.getPreviewUrl()).asBitmap().into(new FontPreviewTarget(activity, preview));
        ((TextView) row.findViewById(R.id.reader_font_name)).setText(
                activity.getString(R.string.reader_font_name, font.getFontName(), font.getFontSize() / 1024f / 1024f));
        // The first matching case wins. A row being downloaded says so even if its font is in use.
        // After that comes the font named in the read settings, then a font whose file exists, and
        // otherwise the offer to download.
        int state;
        if (position == activity.downloading) {
            state = R.string.reader_font_downloading;
        } else if (font.getFontStyle().equals(PrefUtils.getReadSettings().getFontStyle())) {
            state = R.string.reader_font_in_use;
        } else if (activity.fontManager.isDownloaded(font)) {
            state = R.string.reader_font_use;
        } else {
            state = R.string.reader_font_download;
        }
        ((TextView) row.findViewById(R.id.reader_font_state)).setText(state);
        return row;
    }
}
