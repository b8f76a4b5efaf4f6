/*
 * Callback that, when called, posts a PluginRetryRunnable to the plugin activity's UI thread,
 * which refreshes the speaker adapter; the argument is ignored and null is returned.
 */
package com.telranex.android.view.reader;

import com.telranex.android.model.CallBackInterface;

class PluginRetryCallback implements CallBackInterface {
    final PluginActivity activity;

    PluginRetryCallback(PluginActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public Object callBack(Object obj) {
        try {
            this.activity.runOnUiThread(new PluginRetryRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
