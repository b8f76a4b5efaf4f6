package com.telranex.android.model;

import com.telranex.android.common.utils.ThemeColors;

/**
 * The page reader's settings, kept for every book (PrefUtils.getReadSettings): page colours, type
 * size and line spacing, how pages turn, and the read-aloud voice.
 */
public class BookSettingInfo {
    private boolean nightMode;
    /** A row of ThemeColors.colors. */
    private int theme;
    private int fontColor = ThemeColors.colors[0][1];
    private int bgColor = ThemeColors.colors[0][2];
    /** Type size in dp. */
    private int fontSize = 18;
    /** 0 to 3, from tight to loose. */
    private int lineSpace = 1;
    /** The page-turn effect: 0 and 1 flip pages, 2 scrolls. */
    private int flipPageModel;
    /** A tap on the left half turns forward too. */
    private boolean leftFlipPageMode;
    /** The volume keys turn pages. */
    private boolean filpVolume;
    private boolean checkFollowSystem = true;
    private int speakeSpeed = 50;
    private String spearkerStyle = "0";

    public boolean isNightMode() {
        return nightMode;
    }

    public int getTheme() {
        return theme;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getLineSpace() {
        return lineSpace;
    }

    public int getFlipPageModel() {
        return flipPageModel;
    }

    public boolean isLeftFlipPageMode() {
        return leftFlipPageMode;
    }

    public boolean isFilpVolume() {
        return filpVolume;
    }

    public void setFilpVolume(boolean filpVolume) {
        this.filpVolume = filpVolume;
    }

    public void setCheckFollowSystem(boolean checkFollowSystem) {
        this.checkFollowSystem = checkFollowSystem;
    }

    public int getSpeakeSpeed() {
        return speakeSpeed;
    }

    public String getSpearkerStyle() {
        return spearkerStyle;
    }

    public void setSpearkerStyle(String spearkerStyle) {
        this.spearkerStyle = spearkerStyle;
    }
}
