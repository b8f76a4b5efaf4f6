/*
 * Four strings with getters only. pushTime is kept as text, so any code that schedules by it must
 * parse it, and an absent time leaves it null.
 */
package com.telranex.android.model;

/**
 * A message the server pushes to the device: shown as a notification once its time is set.
 */
public class PushInfo {
    private String pushTime;
    private String pushTitle;
    private String pushInfo;
    private String pushUrl;

    public String getPushTime() {
        return pushTime;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
