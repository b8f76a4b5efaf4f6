/*
 * Handles one chapter load result on the UI thread. A null result means success: pages are
 * prepared, then the lock view or the unlocked content is shown and a pending auto-read starts.
 * Any non-null result is an error that is reported to StatsReporter and answered with the retry
 * dialog. Either way a ReadHistorySaveThread starts afterwards and reads readSucceeded, set here,
 * to decide whether to save.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.account.StatsReporter;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.view.reader.content.text.ChapterLoadException;
import com.telranex.android.view.reader.content.text.ChapterText;

class ChapterLoadResultTask implements Runnable
{
	final ChapterLoadCallback parent;
	final Object result;

	ChapterLoadResultTask( ChapterLoadCallback parent, Object result )
	{
		this.parent = parent;
		this.result = result;
	}

	public void run() {
		// Cleared first, so a ChapterPermissionCallback that finishes later sees the load as done
		// and performs the display itself.
		this.parent.activity.isChapterLoading = false;

		if (result == null) {
			try {
				this.parent.activity.getReadState().preparePages();
				this.parent.activity.readerController.isLoading = false;
				parent.activity.readSucceeded = true;

				// While a permission check is still running, display is left to
				// ChapterPermissionCallback, which runs the same lock and unlock steps once it
				// finishes.
				if (!this.parent.activity.isCheckingPermission) {
					if (!this.parent.activity.isUpAndDownMode()) {
						this.parent.activity.refreshPage(false);
					}
					if (this.parent.chapter.isDelete()) {
						this.parent.activity.showChapterLock(true);
					} else {
						this.parent.activity.onChapterUnlocked();
						this.parent.activity.showChapterLock(false);
						if ((!this.parent.activity.isUpAndDownMode()) && (this.parent.activity.autoReadPending)) {
							this.parent.activity.autoReadPending = false;
							this.parent.activity.startAutoRead();
						}
					}
					AppUtils.dismissProgressDialog();
					this.parent.activity.onChapterDisplayed();
				}
			} catch (Exception exc) {
				exc.printStackTrace();
				AppUtils.dismissProgressDialog();
				this.parent.activity.readSucceeded = false;
				this.parent.activity.readerController.showRetryDialog(this.parent.showLoading, this.parent.book, this.parent.chapter);
				StatsReporter.INSTANCE.report("103", "show error", false);
			}
		} else {
			parent.activity.readSucceeded = false;
			if ((this.result instanceof ChapterLoadException)) {
				StatsReporter.INSTANCE.report("103", ((ChapterLoadException) this.result).getErrorMessage(), false);
			} else if ((this.result instanceof ChapterText)) {
				StatsReporter.INSTANCE.report("103", "compose error", false);
			} else {
				// Any other result is cast to Exception, so only exceptions, ChapterLoadException
				// or ChapterText are expected here.
				StatsReporter.INSTANCE.report("103", ((Exception) this.result).getMessage(), false);
			}
			AppUtils.dismissProgressDialog();
			this.parent.activity.readerController.showRetryDialog(this.parent.showLoading, this.parent.book, this.parent.chapter);
		}

		// Started for success and failure alike; readSucceeded decides whether the shelf is
		// written.
		new ReadHistorySaveThread(this).start();
	}
}
