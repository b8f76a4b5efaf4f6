/*
 * Handles system broadcasts for the reader. Battery extras update the shared battery percentage
 * and redraw the page view. A connectivity change refreshes MediaIpManager and the stored network
 * type. A time tick redraws the page unless a flip or auto-read is running, then updates the
 * clock.
 */
package com.telranex.android.view.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.network.dns.MediaIpManager;

class ReaderBroadcastReceiver extends BroadcastReceiver
{
	final BookActivity activity;

	ReaderBroadcastReceiver( BookActivity activity )
	{
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {

		if (intent != null)
		{
			// The -1 defaults mark missing extras. Both extras must be present and scale positive,
			// which also prevents a division by zero. Example: level 45 with scale 50 gives 90.
			int level = intent.getIntExtra("level", -1);
			int scale = intent.getIntExtra("scale", -1);
			if ((level >= 0) && (scale > 0)) {
				BookActivity.batteryLevel = level * 100 / scale;
				if (this.activity.pageView != null) {
					this.activity.pageView.postInvalidate();
				}
			}
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
			{
				MediaIpManager.getInstance().refresh();
				this.activity.networkType = AppUtils.getNetworkType();
				this.activity.onNetworkChanged();
			}
			if (intent.getAction().equals("android.intent.action.TIME_TICK"))
			{
				try
				{
					// Redraw errors are only logged, so updateTime still runs whether the redraw
					// happened, was skipped or threw.
					if ((!this.activity.pageView.flipActive) && (!this.activity.isAutoReading)) {
						this.activity.refreshPage(false);
					}
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
				}
				this.activity.updateTime();
			}
		}
	}
}
