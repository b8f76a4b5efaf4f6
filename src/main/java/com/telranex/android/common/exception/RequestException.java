/*
 * Checked exception that always wraps a cause; its message is the cause's toString when the cause
 * is not null.
 */
package com.telranex.android.common.exception;

/** A request whose answer could not be had or read. */
public class RequestException extends Exception {

    public RequestException(Throwable cause) {
        super(cause);
    }
}
