/*
 * Read-only points-history page. hasNext is an int, so test it against 1; the entry list may be
 * null.
 */
package com.telranex.android.model.json.result;

import java.util.List;

/**
 * A page of the points history; hasNext 1 when another page follows.
 */
public class CreditsListResult {
    private int hasNext;
    private List<CreditsListResultInfo> userScoreIncomeList;

    public int getHasNext() {
        return hasNext;
    }

    public List<CreditsListResultInfo> getUserScoreIncomeList() {
        return userScoreIncomeList;
    }
}
