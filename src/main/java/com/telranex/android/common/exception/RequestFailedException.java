/*
 * Marks a request that failed; it carries no message or cause.
 */
package com.telranex.android.common.exception;

public class RequestFailedException extends Exception {
}
