/*
 * Turns the panel's expand gesture into a reload of the PopBrowser, reading the loading flag that
 * PopWebViewClient sets and clears.
 */
package com.telranex.android.view.browser;

import com.telranex.android.view.browser.customControls.PanelStateListener;

//webview刷新按钮
class PopBrowserPanelListener implements PanelStateListener {

    final PopBrowser popBrowser;

    PopBrowserPanelListener(PopBrowser popBrowser) {
        this.popBrowser = popBrowser;
    }

    /**
     * Refresh is ignored while a page is loading, so a running load is not restarted; the loading
     * sign then goes again shortly.
     */
    @Override
    public void onPanelExpanded() {
        if (!this.popBrowser.loading) {
            this.popBrowser.reload();
        } else {
            this.popBrowser.hideLoadingHandler.hideLoadingLater();
        }
    }

    /**
     * Collapsing the panel needs no action.
     */
    @Override
    public void onPanelCollapsed() {
    }
}
