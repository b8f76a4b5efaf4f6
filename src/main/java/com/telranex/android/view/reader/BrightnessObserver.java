/*
 * Forwards each change of the content it observes to BookActivity.onSystemSettingChanged, on the
 * thread of the handler given at construction.
 */
package com.telranex.android.view.reader;

import android.database.ContentObserver;
import android.os.Handler;

class BrightnessObserver extends ContentObserver
{
	final BookActivity activity;

	BrightnessObserver( BookActivity activity, Handler handler )
	{
		super(handler);
		this.activity = activity;
	}

	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		this.activity.onSystemSettingChanged();
	}

}
