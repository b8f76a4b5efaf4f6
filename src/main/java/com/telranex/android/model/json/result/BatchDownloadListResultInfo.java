/*
 * Serializable chapter record with getters for list display and setters for package details.
 * DownloadServer reads lists of these back from a file and builds each chapter's package path and
 * URL from getBookId and getChapterNum.
 */
package com.telranex.android.model.json.result;

/**
 * A chapter in the batch download list. status: -1 not bought (price in coins), 0 free, 1 bought,
 * 2 cached, 3 being cached; downloadStatus is the state the download list gave it. The book's
 * id, the chapter's address and its package (type, address, MD5) go with a chapter that the
 * startup pre-caches.
 */
public class BatchDownloadListResultInfo implements java.io.Serializable {
    /**
     * Java derives the serial version from this class's shape. A field added or changed here stops
     * list files written before the change from reading back.
     */
    private String bookId;
    private String chapterUrl;
    private int resourceType;
    private String resourceUrl;
    private String md5;
    private String chapterId;
    /**
     * Boxed. If it is null, DownloadServer's file name becomes bookId_null.zip and its package URL
     * ends in "null".
     */
    private Integer chapterNum;
    private String chapterName;
    /**
     * A primitive, so a missing status reads 0, the free case of the documented values.
     */
    private int status;
    /**
     * Read as a coin amount; it is 0 when absent, as it would be for a free chapter.
     */
    private int price;
    private int downloadStatus;

    public String getChapterId() {
        return chapterId;
    }

    public Integer getChapterNum() {
        return chapterNum;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public void setChapterNum(Integer chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
