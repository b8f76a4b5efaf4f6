/*
 * Callback that, when invoked, posts a runnable to the plugin activity's UI thread to refresh the
 * shared speaker adapter; it ignores its argument and always returns null.
 */
package com.telranex.android.view.reader;

import com.telranex.android.model.CallBackInterface;

class PluginCallback implements CallBackInterface {
    final PluginActivity activity;

    PluginCallback(PluginActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public Object callBack(Object obj) {
        try {
            this.activity.runOnUiThread(new PluginCallbackRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
