/*
 * Holds the account's identity, session and borrowing state. Every field has a getter and setter,
 * so the same object is filled from a server reply and then changed in place as the app updates
 * the account. Only username and sessionId start as empty strings; the other strings start null
 * and the numbers start at 0.
 */
package com.telranex.android.model;

/**
 * The account of the user on this device, as the server sends it and the device keeps it.
 */
public class UserInfo {
    /**
     * Initialized to an empty string, unlike password and the other strings, so callers can test
     * for an empty name without a null check.
     */
    private String username = "";
    private String password;
    private String serialNumber;
    private String accountURL;
    /**
     * Also starts empty rather than null, so code can compare or append it before any login has
     * set it.
     */
    private String sessionId = "";
    private String nickname;
    private int isAndroid40User;
    /**
     * Both end times are longs, wide enough for millisecond timestamps; nothing in this class
     * compares them with the clock.
     */
    private long expireTime;
    private long borrowCardEndTime;
    private int borrowedCount;
    /**
     * Kept as int flags rather than booleans to follow the reply's numbers; each is 0 until set.
     */
    private int canShowBorrowCard;
    private int isCanBorrowBookUser;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAccountURL() {
        return accountURL;
    }

    public void setAccountURL(String accountURL) {
        this.accountURL = accountURL;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIsAndroid40User() {
        return isAndroid40User;
    }

    public void setIsAndroid40User(int isAndroid40User) {
        this.isAndroid40User = isAndroid40User;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getBorrowCardEndTime() {
        return borrowCardEndTime;
    }

    public void setBorrowCardEndTime(long borrowCardEndTime) {
        this.borrowCardEndTime = borrowCardEndTime;
    }

    public int getBorrowedCount() {
        return borrowedCount;
    }

    public void setBorrowedCount(int borrowedCount) {
        this.borrowedCount = borrowedCount;
    }

    public int getCanShowBorrowCard() {
        return canShowBorrowCard;
    }

    public void setCanShowBorrowCard(int canShowBorrowCard) {
        this.canShowBorrowCard = canShowBorrowCard;
    }

    public int getIsCanBorrowBookUser() {
        return isCanBorrowBookUser;
    }

    public void setIsCanBorrowBookUser(int isCanBorrowBookUser) {
        this.isCanBorrowBookUser = isCanBorrowBookUser;
    }
}
