/*
 * A plain mutable record of one tab. The same fields are filled from the server's reply and from
 * the preset file, so both sources must use these key names for the values to arrive.
 */
package com.telranex.android.model;

/**
 * A tab of the app's pages as the server or the preset file configures it.
 */
public class TabInfo {
    private int id;
    private String title;
    private String tabUrl;
    private String iconUrl;
    private String selectedIconUrl;
    /**
     * Defaults to false when the source omits it; the other fields then stay null, or 0 for id.
     */
    private boolean flushPage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public boolean isFlushPage() {
        return flushPage;
    }

    public void setFlushPage(boolean flushPage) {
        this.flushPage = flushPage;
    }
}
