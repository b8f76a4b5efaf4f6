/*
 * Single-method callback through which account and chapter-list tasks return a result of any type.
 */
package com.telranex.android.common.callback;

/**
 * Receives the result of a user or account task.
 */
public interface DataCallback {
    void onResult(Object result);
}
