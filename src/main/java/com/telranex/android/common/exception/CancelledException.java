/*
 * Checked exception with no message or fields of its own, told apart only by its type.
 */
package com.telranex.android.common.exception;

public class CancelledException extends Exception {
}
