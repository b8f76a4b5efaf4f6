/*
 * Draws each row straight from PluginActivity.speakerList, so after a SpeakerInfo changes, a
 * refresh is enough to show its new state.
 */
package com.telranex.android.view.reader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.model.SpeakerInfo;

/** The plugin screen's rows: each plugin's name and size, and whether it is installed, coming, or failed. */
class SpeakerAdapter extends BaseAdapter {
    final PluginActivity activity;

    SpeakerAdapter(PluginActivity activity) {
        this.activity = activity;
    }

    /** Shows the plugins' states anew. */
    void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activity.speakerList.size();
    }

    @Override
    public SpeakerInfo getItem(int position) {
        return activity.speakerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row has its name and state set again below.
        View row = convertView != null ? convertView : View.inflate(activity, R.layout.plugin_item, null);
        // The size is shown in MiB from the stored bytes: 3145728 gives 3.0.
        SpeakerInfo speaker = getItem(position);
        ((TextView) row.findViewById(R.id.plugin_name)).setText(
                activity.getString(R.string.plugin_name, speaker.getName(), speaker.getSize() / 1024f / 1024f));
        // The first match wins: a running download, then a failed one offering retry, then 100
        // percent shown as installed, and otherwise the offer to download. So a failed row shows
        // as failed only while no download is running.
        int state;
        if (speaker.isDownload()) {
            state = R.string.plugin_downloading;
        } else if (speaker.isFailed()) {
            state = R.string.plugin_retry;
        } else if (speaker.getPercent() == 100) {
            state = R.string.plugin_installed;
        } else {
            state = R.string.plugin_download;
        }
        ((TextView) row.findViewById(R.id.plugin_state)).setText(state);
        return row;
    }
}
