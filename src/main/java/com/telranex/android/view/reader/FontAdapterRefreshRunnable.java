/*
 * Runnable that tells the font activity's adapter to redraw its list, doing nothing while the
 * adapter is still null.
 */
package com.telranex.android.view.reader;

class FontAdapterRefreshRunnable implements Runnable {
    final BookSettingFontActivity activity;

    FontAdapterRefreshRunnable(BookSettingFontActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void run() {
        if (this.activity.fontAdapter != null) {
            this.activity.fontAdapter.notifyDataSetChanged();
        }
    }
}
