/*
 * Read-only check-in state. The week list holds boxed Integers, so compare each entry with equals,
 * not ==.
 */
package com.telranex.android.model.json.result;

import java.util.List;

/**
 * The check-in state: whether the user checked in today, the days in a row, the last seven days
 * (oldest first, 1 checked in), the week gift (1 not yet, 2 to take, 3 taken), and the screen's two
 * links.
 */
public class CheckInResult {
    private boolean checkedIn;
    private int continuousDays;
    private List<Integer> week;
    /**
     * A primitive, so a missing state reads 0, which is none of the three documented values.
     */
    private int rewardState;
    private CheckInOperationData operation;

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public int getContinuousDays() {
        return continuousDays;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public int getRewardState() {
        return rewardState;
    }

    public CheckInOperationData getOperation() {
        return operation;
    }
}
