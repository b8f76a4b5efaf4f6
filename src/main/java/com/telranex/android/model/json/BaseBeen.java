/*
 * Subclasses add their request fields and a data field, and name their path. code and message are
 * private and have no setters, so only parsing a reply fills them.
 */
package com.telranex.android.model.json;

/**
 * A request bean: its fields go to the server path it names, and the server's reply comes back
 * in the same class, with the reply's code (100 ok) and message.
 */
public abstract class BaseBeen {
    private int code;
    private String message;

    /** The server path that takes this request. */
    public abstract String requestPath();

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
