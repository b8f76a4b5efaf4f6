/*
 * Read-only history entry of three strings. score is text carrying its sign, such as "+5", so it
 * needs parsing before any arithmetic.
 */
package com.telranex.android.model.json.result;

/**
 * One entry of the points history: where the points came from, the day, and the points ("+5").
 */
public class CreditsListResultInfo {
    private String source;
    private String incomeDate;
    private String score;

    public String getSource() {
        return source;
    }

    public String getIncomeDate() {
        return incomeDate;
    }

    public String getScore() {
        return score;
    }
}
