/*
 * Three strings with getters only, filled by parsing; none is checked here, so an absent
 * downloadUrl reaches callers as null.
 */
package com.telranex.android.model;

/**
 * The server's newest app version, where to get it and what it brings.
 */
public class UpdateInfo extends BaseResult {
    private String versionName;
    private String downloadUrl;
    private String description;

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }
}
