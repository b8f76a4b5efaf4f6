/*
 * Read-only notice data: two strings and a primitive show flag that reads false when absent.
 */
package com.telranex.android.model.json;

/**
 * The personal centre's notice: its text, its link and whether to show it.
 */
public class UserNoticeInfoModel {
    private String notice;
    private String noticeUrl;
    private boolean showNotice;

    public String getNotice() {
        return notice;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public boolean isShowNotice() {
        return showNotice;
    }
}
