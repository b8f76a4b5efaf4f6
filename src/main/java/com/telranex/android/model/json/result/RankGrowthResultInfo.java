/*
 * One level's data, held entirely in boxed Integers; status is the only field with a setter.
 */
package com.telranex.android.model.json.result;

/**
 * One growth level on the rank screen: the growth value it needs, its gift (coins, score, a book
 * zone) and whether the gift was taken (status).
 */
public class RankGrowthResultInfo {
    /**
     * Any of these getters may return null, so unbox only after a check.
     */
    private Integer growthValue;
    private Integer growthLevel;
    private Integer status;
    private Integer jindou;
    private Integer point;
    private Integer bookZoneId;

    public Integer getGrowthValue() {
        return growthValue;
    }

    public Integer getGrowthLevel() {
        return growthLevel;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Takes an int and boxes it, so once set the status is never null; this lets a level's status
     * change in memory.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getJindou() {
        return jindou;
    }

    public Integer getPoint() {
        return point;
    }

    public Integer getBookZoneId() {
        return bookZoneId;
    }
}
