/*
 * Read-only space summary: four display strings and three counts.
 */
package com.telranex.android.model.json;

/**
 * The user's space: name, avatar, levels, and the counts of shelf books, books read and check-in
 * days.
 */
public class UserSpaceData {
    private String nickName;
    private String userImage;
    private String growUpLevString;
    private String vipLevelString;
    /**
     * The three counts are primitives, so any the server omits read 0 rather than null; the four
     * strings can be null.
     */
    private int shelfCount;
    private int readCount;
    private int checkInDays;

    public String getNickName() {
        return nickName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getGrowUpLevString() {
        return growUpLevString;
    }

    public String getVipLevelString() {
        return vipLevelString;
    }

    public int getShelfCount() {
        return shelfCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getCheckInDays() {
        return checkInDays;
    }
}
