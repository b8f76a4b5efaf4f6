/*
 * Read-only holder of one address string, null when not filled.
 */
package com.telranex.android.model.json.result;

/**
 * The address of the points mall.
 */
public class CreditsUrlResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
