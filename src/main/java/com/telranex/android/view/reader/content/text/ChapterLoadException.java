/*
 * A checked exception carrying only a message; getErrorMessage returns the same text as
 * getMessage.
 */
package com.telranex.android.view.reader.content.text;

/**
 * A chapter that cannot be shown: it is missing, or its text could not be had.
 */
public class ChapterLoadException extends Exception {
    private static final long serialVersionUID = 1L;

    public ChapterLoadException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
