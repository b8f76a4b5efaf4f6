/*
 * Read-only VIP level with a badge path, the recharge it needs, and its privileges.
 */
package com.telranex.android.model.json.result;

/**
 * One VIP level: its badge picture (a path on the picture server), the recharge it needs and its
 * privileges.
 */
public class RankVipResultInfo {
    /**
     * A path, not a full address, so the picture server's base must be joined to it before
     * loading.
     */
    private String levelImgPath;
    private int exp;
    private String privilege;

    public String getLevelImgPath() {
        return levelImgPath;
    }

    public int getExp() {
        return exp;
    }

    public String getPrivilege() {
        return privilege;
    }
}
