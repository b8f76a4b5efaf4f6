/*
 * A Runnable that calls next on its ViewBanner. ViewBanner posts the same instance again and again
 * to schedule each turn.
 */
package com.telranex.android.view.bookstore.widget;

/**
 * Turns the banner carousel to its next banner.
 */
class BannerScrollTask implements Runnable {
    final ViewBanner banner;

    BannerScrollTask(ViewBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.next();
    }
}
