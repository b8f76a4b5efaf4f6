/*
 * PluginInstallTask calls this on its worker thread after unpacking. It posts PluginReadyTask to
 * the plugin screen's main thread and ignores both its argument and its return value.
 */
package com.telranex.android.view.reader;

import com.telranex.android.model.CallBackInterface;

class PluginInstallCallback implements CallBackInterface
{
	final PluginActivity activity;

	PluginInstallCallback( PluginActivity activity )
	{
		this.activity = activity;
	}

	public Object callBack(Object object) {
		try {
			this.activity.runOnUiThread( new PluginReadyTask(this) );
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return null;
	}
}
