/*
 * Item-click handler for the plugin activity's speaker list: it looks up the speaker at the tapped
 * position and passes it to selectSpeaker, between the NBS item-click trace calls.
 */
package com.telranex.android.view.reader;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.model.SpeakerInfo;

@NBSInstrumented
class SpeakerItemClickListener implements AdapterView.OnItemClickListener {
    final PluginActivity activity;

    SpeakerItemClickListener(PluginActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The position indexes speakerList directly, so the list must stay in the same order as
        // the adapter's rows.
        SpeakerInfo speakerInfo = this.activity.speakerList.get(position);
        this.activity.selectSpeaker(speakerInfo);
        NBSEventTraceEngine.onItemClickExit();
    }
}
