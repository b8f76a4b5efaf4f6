/*
 * Read-only banner of two strings, picture and linkUrl; both are null when not filled.
 */
package com.telranex.android.model.json.result;

/**
 * The search screen's promotion banner: its picture and the link a tap opens.
 */
public class SearchOperate {
    private String picture;
    private String linkUrl;

    public String getPicture() {
        return picture;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
