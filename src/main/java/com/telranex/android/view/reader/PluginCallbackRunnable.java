/*
 * Runs on the UI thread to refresh the static speaker adapter of the plugin activity, skipping it
 * when no adapter exists yet.
 */
package com.telranex.android.view.reader;

class PluginCallbackRunnable implements Runnable {
    final PluginCallback callback;

    PluginCallbackRunnable(PluginCallback iCallback) {
        this.callback = iCallback;
    }

    @Override
    public void run() {
        if (PluginActivity.speakerAdapter != null) {
            PluginActivity.speakerAdapter.refresh();
        }
    }
}
