/*
 * Combines the plugin's description (id, name, size and address) with the download state that the
 * app updates while fetching it. Every field has a setter, so one object is changed in place over
 * the whole download.
 */
package com.telranex.android.model;

/**
 * A read-aloud voice plugin: where it downloads from and how far its download has got.
 */
public class SpeakerInfo {
    private String ID;
    private String name;
    private int size;
    private String downLoadUrl;
    private boolean download;
    private int percent;
    /** The last download of the plugin failed. */
    private boolean failed;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isFailed() {
        return failed;
    }

    /**
     * Nothing here resets failed or percent when a download starts again, so a retry must clear
     * them itself, for example with setFailed(false) and setPercent(0).
     */
    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
