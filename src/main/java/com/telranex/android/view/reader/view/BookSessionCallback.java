package com.telranex.android.view.reader.view;

/**
 * After the pull-down bookmark: frees its view and draws the pages again, with the bookmark as it
 * now is.
 */
class BookSessionCallback implements Runnable {
    final BookPageView host;

    BookSessionCallback(BookPageView host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.flipView != null) {
            host.flipView.recycleBitmaps();
            host.flipView = null;
        }
        try {
            host.loadPages(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
