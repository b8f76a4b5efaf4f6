/*
 * Holds a pop message in the form Gson stores it: the server's fields next to this device's show
 * count and last show time, which callers set and then save back.
 */
package com.telranex.android.common.database.ormlite.table;

/**
 * A pop message (popup or picture) the server has for a user, with how often and when this
 * device last showed it.
 */
public class PopMessageModel {
    private String id;
    private int showPosition;
    private String pictureUrl;
    private int localShownTimes;
    private long localLatestShowDate;

    /** The message's key among all users' messages on this device. */
    public String getUniqueId(String username) {
        // With user u1 and message id 42 this gives u1_42, so two users' copies of one message
        // never share a key.
        return username + "_" + id;
    }

    public int getShowPosition() {
        return showPosition;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getLocalShownTimes() {
        return localShownTimes;
    }

    public void setLocalShownTimes(int localShownTimes) {
        this.localShownTimes = localShownTimes;
    }

    public long getLocalLatestShowDate() {
        return localLatestShowDate;
    }

    public void setLocalLatestShowDate(long localLatestShowDate) {
        this.localLatestShowDate = localLatestShowDate;
    }
}
