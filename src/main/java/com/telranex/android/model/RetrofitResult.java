/*
 * Generic, so one wrapper fits every endpoint; check code for 100 before using data, since data is
 * whatever the reply held.
 */
package com.telranex.android.model;

/**
 * A reply of the server's JSON API: code (100 ok), message, and the data asked for.
 */
public class RetrofitResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
