/*
 * Holds the nested interface that the scroll reader's list view requires of its Context; the view
 * casts its context to it when it is constructed.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import com.telranex.android.model.BookSettingInfo;

/**
 * What the scroll reader asks of the screen that shows it.
 */
public interface ReaderContract {

    /** The reader screen: it gives the reading settings the rows are themed by, and hears of taps. */
    interface BookActivityBean {
        BookSettingInfo getBookSettingInfo();

        void onTextTapped();
    }
}
