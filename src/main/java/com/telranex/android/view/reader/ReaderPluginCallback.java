package com.telranex.android.view.reader;

import com.telranex.android.model.CallBackInterface;

class ReaderPluginCallback implements CallBackInterface
{
	final PluginActivity activity;

	ReaderPluginCallback( PluginActivity activity )
	{
		this.activity = activity;
	}

	public Object callBack(Object object) {
		try {
			this.activity.runOnUiThread( new PluginCallbackTask(this) );
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		return null;
	}
}
