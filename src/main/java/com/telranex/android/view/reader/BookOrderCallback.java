/*
 * Runs when a chapter order finishes. It clears both the activity's and the controller's loading
 * flags and redraws the page unless up-and-down mode is on. It then shows the free-period dialog
 * if the ChapterInfo held by the base class asks for it.
 */
package com.telranex.android.view.reader;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackBookOrder;
import com.telranex.android.model.ChapterInfo;

class BookOrderCallback extends CallBackBookOrder
{
	final BookActivity activity;

	BookOrderCallback( BookActivity activity )
	{
		this.activity = activity;
	}

	public ChapterInfo getChapterInfo() {
		return super.getChapterInfo();
	}

	public void setChapterInfo(ChapterInfo chapterInfo) {
		super.setChapterInfo(chapterInfo);
	}

	public Object callBack(Object result) {
		
		this.activity.isChapterLoading = false;
		this.activity.readerController.isLoading = false;

		if (!this.activity.isUpAndDownMode()) {
			this.activity.refreshPage(false);
		}
		// Any positive getIsShowFreePeriodDialog value shows the dialog; zero, a negative value or
		// no chapter info shows nothing.
		if ((getChapterInfo() != null) && (getChapterInfo().getIsShowFreePeriodDialog() > 0)) {
			AppUtils.showFreePeriodDialog(this.activity);
		}
		return null;
	}
}
