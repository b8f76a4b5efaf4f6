package com.telranex.android.view.reader;

class PluginCallbackTask
	implements Runnable
{
	final ReaderPluginCallback owner;

	PluginCallbackTask( ReaderPluginCallback owner )
	{
		this.owner = owner;
	}

	public void run() {
		if (PluginActivity.listener != null) {
			PluginActivity.listener.onPluginReady();
		}
	}
}
