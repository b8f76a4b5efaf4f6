/*
 * Callback pair that TDWebView fires as its pull-to-reload loading sign appears and goes away.
 */
package com.telranex.android.view.browser.customControls;

/**
 * Told when the pull panel over a TDWebView opens (a pull down at the top of the page: reload)
 * and when it closes again.
 */
public interface PanelStateListener {
    void onPanelExpanded();

    void onPanelCollapsed();
}
