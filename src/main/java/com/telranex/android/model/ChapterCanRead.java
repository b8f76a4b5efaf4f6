/*
 * Adds one permission flag to the base reply's status and message.
 */
package com.telranex.android.model;

/**
 * The server's answer whether the account may read a chapter now (a borrowed book's or one in a
 * free period): canRead 1 when it may.
 */
public class ChapterCanRead extends BaseResult {
    /**
     * Stays 0 when the reply lacks the field, and 0 means the chapter may not be read.
     */
    private int canRead;

    public int getCanRead() {
        return canRead;
    }
}
