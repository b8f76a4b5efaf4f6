/*
 * Read-only growth ladder: a list of RankGrowthResultInfo levels plus three boxed values for the
 * user.
 */
package com.telranex.android.model.json.result;

import java.util.List;

/**
 * The growth ladder: its levels, the user's level and growth, and the growth the next level needs.
 */
public class RankGrowthResult {
    private List<RankGrowthResultInfo> levels;
    /**
     * All three are Integers and may be null. Check them before unboxing, for example before
     * subtracting currentGrowthValue from nextGrowthValue.
     */
    private Integer currentLevel;
    private Integer currentGrowthValue;
    private Integer nextGrowthValue;

    public List<RankGrowthResultInfo> getLevels() {
        return levels;
    }

    public Integer getCurrentLevel() {
        return currentLevel;
    }

    public Integer getCurrentGrowthValue() {
        return currentGrowthValue;
    }

    public Integer getNextGrowthValue() {
        return nextGrowthValue;
    }
}
