/*
 * Cleans up after the pull-down bookmark: frees the pull view's bitmaps and drops the view, then
 * reloads the host's pages without propagating failures.
 */
package com.telranex.android.view.reader.view;

/**
 * After the pull-down bookmark: frees its view and draws the pages again, with the bookmark as it
 * now is.
 */
class PullRestoreTask implements Runnable {
    final BookPageView host;

    PullRestoreTask(BookPageView host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.pullView != null) {
            // The bitmaps are recycled before the reference is dropped; the null check makes a
            // second run skip this step.
            host.pullView.recycleBitmaps();
            host.pullView = null;
        }
        try {
            // Exceptions from loading are printed and swallowed, so a failed reload never escapes
            // run().
            host.loadPages(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
