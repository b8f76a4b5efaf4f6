/*
 * Subclasses add their payload; the status object is made with the reply and has no setter.
 */
package com.telranex.android.model;

/**
 * A server reply: its status (100 ok, 152 session expired) and message, and what the subclass adds.
 */
public class BaseResult {
    private ResponseInfo responseInfo = new ResponseInfo();

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
