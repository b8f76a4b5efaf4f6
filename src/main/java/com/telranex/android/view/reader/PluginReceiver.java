/*
 * Broadcast receiver that, on any received intent, refreshes the plugin activity's application
 * reference and sets up speech with the first speaker in its list.
 */
package com.telranex.android.view.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telranex.android.common.application.ApplicationData;

class PluginReceiver extends BroadcastReceiver {
    final PluginActivity activity;

    PluginReceiver(PluginActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.app = ApplicationData.instance;
        this.activity.initSpeaker(this.activity.speakerList.get(0));
    }
}
