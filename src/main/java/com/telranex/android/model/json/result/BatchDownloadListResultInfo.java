package com.telranex.android.model.json.result;

/**
 * A chapter in the batch download list. status: -1 not bought (price in coins), 0 free, 1 bought,
 * 2 cached, 3 being cached; downloadStatus is the state the download list gave it.
 */
public class BatchDownloadListResultInfo {
    private String chapterId;
    private Integer chapterNum;
    private String chapterName;
    private int status;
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
}
