/*
 * level is a boxed Integer, so it stays null rather than 0 until setLevel runs; the reply's gift
 * lands in data.
 */
package com.telranex.android.model.json;

import com.telranex.android.model.json.result.CheckInGiftResult;

/**
 * Takes the gift of a growth level; the reply holds the gift's books and the user they went to.
 */
public class RankGrowthTake extends BaseBeen {
    private Integer level;
    private CheckInGiftResult data;

    @Override
    public String requestPath() {
        return "rank/take";
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public CheckInGiftResult getData() {
        return data;
    }
}
