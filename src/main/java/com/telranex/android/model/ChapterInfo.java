/*
 * Describes one chapter with all a reader needs to decide how to show it: where it sits in the
 * book, whether it is paid or locked, the account's balance for buying it, its free period, and
 * where its package can be fetched. Fields without setters are filled only by parsing a reply. The
 * setters cover what the app changes itself, such as the offset, the type, the lock and the free
 * period. Flags are ints where 1 means yes, except chapterType and needRecharge, which are noted
 * on their fields.
 */
package com.telranex.android.model;

/**
 * A chapter of a book. bookOffset is the chapter's start in the book, or, for a book's current
 * chapter, the reading offset.
 */
public class ChapterInfo {
    /**
     * bookID is spelled differently from chapterId; when a reply is parsed by field name, each
     * name must match its key in the reply exactly.
     */
    private String bookID;
    private String chapterId;
    private int chapterNum;
    private String chapterName;
    private int size;
    private int bookOffset;
    private String chapterUrl;
    /** 0 a readable chapter, 2 a paid one not bought yet (its price in coins). */
    private int chapterType;
    /**
     * A string, so a caller that needs the number must parse it; it holds a price only for a
     * chapter of type 2.
     */
    private String price;
    /** The lock page's figures: cost before a discount, VIP mark, the account's coins and coupons. */
    private String costprice;
    private int showVipFlag;
    private String accountJindou;
    private String accountJinquan;
    /** 1 for a book's last chapter. */
    private int isLastChapter;
    /** Above 0 when the account's coins do not cover the price. */
    private int needRecharge;
    private int canBorrowed;
    /** 1 when the lock page should tell of the book's free period. */
    private int isShowFreePeriodDialog;
    /** 0 for an account that is not logged in (a visitor's). */
    private Integer userStatus;
    /** Locked: the chapter may no longer be read (set when a permission check refuses it). */
    private boolean delete;
    /** 1 for a paid chapter free to read until freeEndTime (ms). */
    private int isFree;
    private long freeEndTime;
    /** The chapter's package on the content server: its type, address and MD5 digest. */
    private int resourceType;
    private String resourceUrl;
    /**
     * The digest the server gives for the package at resourceUrl; a downloaded file whose digest
     * differs is not that package.
     */
    private String md5;

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getBookOffset() {
        return bookOffset;
    }

    /**
     * The same field holds either a chapter start or a reading offset, so storing a reading offset
     * here replaces the chapter's start for this object.
     */
    public void setBookOffset(int bookOffset) {
        this.bookOffset = bookOffset;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public int getChapterType() {
        return chapterType;
    }

    /** 3 marks the page that offers to load a chapter again. */
    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    public String getPrice() {
        return price;
    }

    public String getCostprice() {
        return costprice;
    }

    public int getShowVipFlag() {
        return showVipFlag;
    }

    public String getAccountJindou() {
        return accountJindou;
    }

    public String getAccountJinquan() {
        return accountJinquan;
    }

    public int getIsLastChapter() {
        return isLastChapter;
    }

    public int getNeedRecharge() {
        return needRecharge;
    }

    public int getCanBorrowed() {
        return canBorrowed;
    }

    public int getIsShowFreePeriodDialog() {
        return isShowFreePeriodDialog;
    }

    /**
     * Boxed, so it is null when the reply carried no user status; unboxing that null into an int
     * throws NullPointerException.
     */
    public Integer getUserStatus() {
        return userStatus;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public int getIsFree() {
        return isFree;
    }

    /**
     * A free mark set alone leaves freeEndTime at its default of 0, the epoch, which is earlier
     * than any current time in ms.
     */
    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public long getFreeEndTime() {
        return freeEndTime;
    }

    public void setFreeEndTime(long freeEndTime) {
        this.freeEndTime = freeEndTime;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getMd5() {
        return md5;
    }
}
