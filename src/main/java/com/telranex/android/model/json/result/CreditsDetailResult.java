/*
 * Read-only pair of point counts, usablesocre and expiringscore, both primitives that read 0 when
 * missing.
 */
package com.telranex.android.model.json.result;

/**
 * The user's usable points and those that expire soon.
 */
public class CreditsDetailResult {
    private int usablesocre;
    private int expiringscore;

    public int getUsablesocre() {
        return usablesocre;
    }

    public int getExpiringscore() {
        return expiringscore;
    }
}
