/*
 * Runs on the main thread and tells PluginActivity's static listener, if one is set, that the
 * plugin's voices are installed.
 */
package com.telranex.android.view.reader;

class PluginReadyTask
	implements Runnable
{
	final PluginInstallCallback owner;

	PluginReadyTask( PluginInstallCallback owner )
	{
		this.owner = owner;
	}

	public void run() {
		if (PluginActivity.listener != null) {
			PluginActivity.listener.onPluginReady();
		}
	}
}
