/*
 * A BaseBeen request with path "push/settings" that carries seven push switches. Each setter takes
 * an int and boxes it into an Integer field.
 */
package com.telranex.android.model.json;

/**
 * The user's push choices (1 on, 0 off) as the server keeps them.
 */
public class UploadBookUpdateInfo extends BaseBeen {
    /**
     * All seven fields are boxed, so a switch that is never set stays null. That keeps it apart
     * from a switch explicitly set to 0 (off).
     */
    private Integer bookUpdateFlag;
    private Integer sendAt8;
    private Integer sendAt12;
    private Integer sendAt18;
    private Integer activityFlag;
    private Integer attendanceFlag;
    private Integer jinquanExpireFlag;

    @Override
    public String requestPath() {
        return "push/settings";
    }

    public void setBookUpdateFlag(int bookUpdateFlag) {
        this.bookUpdateFlag = bookUpdateFlag;
    }

    public void setSendAt8(int sendAt8) {
        this.sendAt8 = sendAt8;
    }

    public void setSendAt12(int sendAt12) {
        this.sendAt12 = sendAt12;
    }

    public void setSendAt18(int sendAt18) {
        this.sendAt18 = sendAt18;
    }

    public void setActivityFlag(int activityFlag) {
        this.activityFlag = activityFlag;
    }

    public void setAttendanceFlag(int attendanceFlag) {
        this.attendanceFlag = attendanceFlag;
    }

    public void setJinquanExpireFlag(int jinquanExpireFlag) {
        this.jinquanExpireFlag = jinquanExpireFlag;
    }
}
