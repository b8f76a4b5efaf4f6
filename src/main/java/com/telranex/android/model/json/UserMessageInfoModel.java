/*
 * Read-only holder of one long timestamp; a missing value reads 0, the documented none case.
 */
package com.telranex.android.model.json;

/**
 * The user's messages: when the newest one came (ms, 0 for none).
 */
public class UserMessageInfoModel {
    private long lastUnreadMessageTime;

    public long getLastUnreadMessageTime() {
        return lastUnreadMessageTime;
    }
}
