package com.telranex.android.view.reader.view;

import com.telranex.android.common.utils.StatisticsUtils;

class HoldDownRunnable implements Runnable {
	final BookPageView view;
	HoldDownRunnable(BookPageView view){
		this.view = view;
	}
    @Override
    public void run() {
        // By the time this runs, the press may have been released or the long-press panel opened; either
        // ends it.
        if (view.isSelectPanelShowing() || !view.pressed) {
            return;
        }

        // Only chapters of type 0 log the event and show the long-press popup.
        if (view.activity.getReadState().getCurrentPage().getChapter().getChapterType() == 0) {
            StatisticsUtils.onEvent("reader_holddown");
            view.showSelectPopup();
        }
    }
}
