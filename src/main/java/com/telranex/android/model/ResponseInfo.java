/*
 * status is the only field with a setter, so code can mark a reply's outcome itself, while message
 * stays as the server sent it.
 */
package com.telranex.android.model;

/**
 * The status part of every server reply: 100 is success, 152 an expired session.
 */
public class ResponseInfo {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }
}
