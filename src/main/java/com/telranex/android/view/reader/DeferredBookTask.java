/*
 * Runnable wrapper that lets BookActivity.openBook be posted or scheduled instead of called
 * directly.
 */
package com.telranex.android.view.reader;

class DeferredBookTask implements Runnable
{
	final BookActivity activity;

	DeferredBookTask( BookActivity activity )
	{
		this.activity = activity;
	}

	public void run() {
		this.activity.openBook();
	}
}
