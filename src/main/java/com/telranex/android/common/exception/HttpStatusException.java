/*
 * Checked exception for an HTTP status failure; the no-argument constructor leaves the message
 * null.
 */
package com.telranex.android.common.exception;

/**
 * The server answered with an HTTP status other than 200; the message holds the status.
 */
public class HttpStatusException extends Exception {

    public HttpStatusException() {
    }

    public HttpStatusException(String message) {
        super(message);
    }
}
