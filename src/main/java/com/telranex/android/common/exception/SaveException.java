/*
 * Marks a failed file save or read; it carries no message or cause.
 */
package com.telranex.android.common.exception;

public class SaveException extends Exception {
}
