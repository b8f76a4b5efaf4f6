/*
 * Read-only holder of two title-and-link pairs, numbered 1 and 2; any of the four strings is null
 * when not filled.
 */
package com.telranex.android.model.json.result;

/**
 * The two links under the check-in calendar, each with its title.
 */
public class CheckInOperationData {
    private String linkTitle1;
    private String linkUrl1;
    private String linkTitle2;
    private String linkUrl2;

    public String getLinkTitle1() {
        return linkTitle1;
    }

    public String getLinkUrl1() {
        return linkUrl1;
    }

    public String getLinkTitle2() {
        return linkTitle2;
    }

    public String getLinkUrl2() {
        return linkUrl2;
    }
}
