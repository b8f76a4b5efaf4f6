/*
 * Read-only pair of strings, a title and a page address; both are null when not filled.
 */
package com.telranex.android.model.json.result;

/**
 * A thread of the readers' talk about a book: its first words and its web page.
 */
public class BookEndCommunityInfo {
    private String title;
    private String communityUrl;

    public String getTitle() {
        return title;
    }

    public String getCommunityUrl() {
        return communityUrl;
    }
}
