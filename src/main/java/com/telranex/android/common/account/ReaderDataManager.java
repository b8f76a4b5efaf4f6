/*
 * A single process-wide DataSetObservable; notifyDataChanged calls onChanged on every registered
 * observer, one after another, on the caller's thread.
 */
package com.telranex.android.common.account;

import android.database.DataSetObservable;

/**
 * Tells the observers of the reader's settings (registerObserver) that the page colours changed.
 */
public class ReaderDataManager extends DataSetObservable {
    private static final ReaderDataManager INSTANCE = new ReaderDataManager();

    public static ReaderDataManager getInstance() {
        return INSTANCE;
    }

    public void notifyDataChanged() {
        notifyChanged();
    }
}
