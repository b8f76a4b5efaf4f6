/*
 * On the UI thread, refreshes the plugin activity's static speaker adapter when it is not null.
 */
package com.telranex.android.view.reader;

class PluginRetryRunnable implements Runnable {
    final PluginRetryCallback callback;

    PluginRetryRunnable(PluginRetryCallback iCallback) {
        this.callback = iCallback;
    }

    @Override
    public void run() {
        if (PluginActivity.speakerAdapter != null) {
            PluginActivity.speakerAdapter.refresh();
        }
    }
}
