/*
 * An exception that carries the server's reply info, so that a catcher can read the status and
 * details as well as the message.
 */
package com.telranex.android.common.exception;

import com.telranex.android.model.ResponseInfo;

/**
 * The server's reply carried a status that the request cannot go on with.
 */
public class ResponseException extends Exception {
    private final ResponseInfo responseInfo;

    public ResponseException(ResponseInfo responseInfo) {
        // The reply's message becomes the exception message, so a null responseInfo throws
        // NullPointerException here, before the field is set.
        super(responseInfo.getMessage());
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
