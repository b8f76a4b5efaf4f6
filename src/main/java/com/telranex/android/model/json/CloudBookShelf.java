/*
 * The whole shelf travels as one JSON string inside the request, so the caller serializes the list
 * before setCloudBookShelfList and parses it after reading it back.
 */
package com.telranex.android.model.json;

/**
 * The cloud shelf backup: the shelf's reading positions as a JSON text.
 */
public class CloudBookShelf extends BaseBeen {
    private String cloudBookShelfList;

    @Override
    public String requestPath() {
        return "shelf/backup";
    }

    public String getCloudBookShelfList() {
        return cloudBookShelfList;
    }

    public void setCloudBookShelfList(String cloudBookShelfList) {
        this.cloudBookShelfList = cloudBookShelfList;
    }
}
