/*
 * Keeps the browser's progress flag in step with a sliding panel: expanding reloads the page
 * unless a load is already running, and either state change turns showProgress off, so the next
 * onPageStarted keeps the progress bar invisible.
 */
package com.telranex.android.view.browser;

import com.telranex.android.view.browser.customControls.PanelStateListener;

class BrowserPanelListener implements PanelStateListener {
    final MainBrowserActivity activity;

    BrowserPanelListener(MainBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelExpanded() {
        // 面板展开时，若页面未在加载则重新加载
        if(!activity.isLoading){
            activity.reloadPage();
        }
        activity.showProgress =false;
    }

    @Override
    public void onPanelCollapsed() {
        activity.showProgress = false;
    }
}
