/*
 * Read-only, Serializable account snapshot of strings, flags and one boxed level. Two getters
 * compute their results: getGrowUpLev maps a missing level to 0, and getPrivilegeUrlWithParam
 * builds a query URL from the stored privilege address.
 */
package com.telranex.android.model.json;

import java.io.Serializable;

/**
 * The user's account card as the server last sent it, kept on the device as a serialized object:
 * names, balances, VIP and growth level, avatar and the account's web pages.
 */
public class UserInfoModel implements Serializable {
    /**
     * Keeps serialized copies loadable across compatible field changes; altering the value makes
     * copies stored under the old one unreadable.
     */
    private static final long serialVersionUID = 1L;

    private boolean login;
    private String nickName;
    private String visitorNickName;
    private String firstRechargeMsg;
    private String jinDouAndJinQuan;
    private boolean vip;
    private String vipLevelString;
    private String growUpLevString;
    /**
     * Boxed so a missing level is null; read it through getGrowUpLev, which turns null into 0.
     */
    private Integer growUpLev;
    private String userImage;
    private String accountUrl;
    private boolean bind;
    private String privelegeUrl;
    private String messageUrl;

    public boolean isLogin() {
        return login;
    }

    public String getNickName() {
        return nickName;
    }

    public String getVisitorNickName() {
        return visitorNickName;
    }

    public String getFirstRechargeMsg() {
        return firstRechargeMsg;
    }

    public String getJinDouAndJinQuan() {
        return jinDouAndJinQuan;
    }

    public boolean isVip() {
        return vip;
    }

    public String getVipLevelString() {
        return vipLevelString;
    }

    public String getGrowUpLevString() {
        return growUpLevString;
    }

    public int getGrowUpLev() {
        return growUpLev == null ? 0 : growUpLev;
    }

    public void setGrowUpLev(Integer growUpLev) {
        this.growUpLev = growUpLev;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getAccountUrl() {
        return accountUrl;
    }

    /** Whether a phone or a sign-in platform is bound to the account. */
    public boolean isBind() {
        return bind;
    }

    /** The privilege page for the reader's preference (the reading-preference setting). */
    public String getPrivilegeUrlWithParam(int preference) {
        // Picks the joiner by whether a query already exists. "a/p" with 2 gives
        // "a/p?preference=2", and "a/p?x=1" gives "a/p?x=1&preference=2". privelegeUrl must be
        // non-null, since contains is called on it.
        return privelegeUrl + (privelegeUrl.contains("?") ? "&" : "?") + "preference=" + preference;
    }

    public String getMessageUrl() {
        return messageUrl;
    }
}
