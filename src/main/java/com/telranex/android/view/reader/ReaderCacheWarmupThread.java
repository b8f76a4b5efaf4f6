/*
 * Thread that writes the activity's current read settings to preferences with
 * PrefUtils.saveReadSettings, off the calling thread.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.utils.PrefUtils;

class ReaderCacheWarmupThread extends Thread
{
	final BookActivity activity;

	ReaderCacheWarmupThread( BookActivity activity )
	{
		this.activity = activity;
	}

	public void run() {
		PrefUtils.saveReadSettings( this.activity.getReadSettings() );
	}
}
