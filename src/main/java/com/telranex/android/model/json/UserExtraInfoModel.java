/*
 * Read-only, Serializable snapshot of five values; the primitives read false or 0 when the server
 * leaves them out.
 */
package com.telranex.android.model.json;

import java.io.Serializable;

/**
 * The personal centre's second card: today's check-in count, the user and the growth level, and
 * whether the server asks to congratulate on a new level (showGrowDialog 1).
 */
public class UserExtraInfoModel implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after compatible changes such as added fields;
     * changing it makes older copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    private boolean login;
    private int attendanceNum;
    private String userId;
    private int growUpLev;
    /**
     * An int flag, not a boolean: only the value 1 carries the meaning given above.
     */
    private int showGrowDialog;

    public boolean isLogin() {
        return login;
    }

    public int getAttendanceNum() {
        return attendanceNum;
    }

    public String getUserId() {
        return userId;
    }

    public int getGrowUpLev() {
        return growUpLev;
    }

    public int getShowGrowDialog() {
        return showGrowDialog;
    }
}
