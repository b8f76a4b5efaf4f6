/*
 * Holds every reading preference in one object, with defaults from the initialisers: theme 0 with
 * row 0's text and background colours, type size 18, line space 1, speech speed 50, brightness 50
 * by day and 20 by night, and a 5-minute screen timeout. No setter checks a range. Through a
 * Parcel it travels as one JSON string: writeToParcel writes it all with Gson,
 * BookSettingInfoCreator builds a full new copy, and readFromParcel copies back fontStyle alone.
 * Gson keys are the field names, so renaming a field such as filpVolume or spearkerStyle stops it
 * matching JSON written earlier.
 */
package com.telranex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.telranex.android.common.utils.ThemeColors;

/**
 * The page reader's settings, kept for every book (PrefUtils.getReadSettings): page colours, type
 * size and line spacing, how pages turn, and the read-aloud voice.
 */
public class BookSettingInfo implements Parcelable {
    /** Settings sent to the scroll reader's service travel as their JSON. */
    public static final Creator<BookSettingInfo> CREATOR = new BookSettingInfoCreator();
    private boolean nightMode;
    /** A row of ThemeColors.colors. */
    private int theme;
    /**
     * fontColor starts as column 1 of ThemeColors row 0 and bgColor as column 2, matching the
     * default theme 0.
     */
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
    /**
     * Starts true, so new settings follow the system brightness until it is set false. brightness
     * and brightnessNight keep their values either way.
     */
    private boolean checkFollowSystem = true;
    private boolean statebar;
    private int speakeSpeed = 50;
    private String spearkerStyle = "0";
    /** The colours of theme 5 and above, the user's own. */
    private int customFontColor = ThemeColors.colors[0][1];
    private int customBgColor = ThemeColors.colors[0][2];
    /** Screen brightness (5 to 100) by day and by night, when it does not follow the system. */
    private int brightness = 50;
    private int brightnessNight = 20;
    /** How many chapters after the one read are fetched ahead: 0, 5 or 10. */
    private int cachingChapterNum;
    /** Minutes without a touch before the screen may go dark; 0 keeps it lit. */
    private int screenOffTime = 5;
    /** The font's file name under AppConstants.FONT_DIR; "default" is the system's font. */
    private String fontStyle = "default";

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

    public void setLeftFlipPageMode(boolean leftFlipPageMode) {
        this.leftFlipPageMode = leftFlipPageMode;
    }

    /** The status bar shows above the page. */
    public boolean isStatebar() {
        return statebar;
    }

    public void setStatebar(boolean statebar) {
        this.statebar = statebar;
    }

    public boolean isFlipVolume() {
        return filpVolume;
    }

    /**
     * The accessors say FlipVolume while the field is filpVolume; the field name is what the JSON
     * carries.
     */
    public void setFlipVolume(boolean filpVolume) {
        this.filpVolume = filpVolume;
    }

    public void setCheckFollowSystem(boolean checkFollowSystem) {
        this.checkFollowSystem = checkFollowSystem;
    }

    public int getSpeakSpeed() {
        return speakeSpeed;
    }

    public void setSpeakSpeed(int speakeSpeed) {
        this.speakeSpeed = speakeSpeed;
    }

    public String getSpeakerStyle() {
        return spearkerStyle;
    }

    public void setSpeakerStyle(String spearkerStyle) {
        this.spearkerStyle = spearkerStyle;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Changes only the row index; fontColor and bgColor stay as they were. A caller switching
     * theme must also set them from the matching ThemeColors row.
     */
    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public int getCustomFontColor() {
        return customFontColor;
    }

    public int getCustomBgColor() {
        return customBgColor;
    }

    public boolean isCheckFollowSystem() {
        return checkFollowSystem;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getBrightnessNight() {
        return brightnessNight;
    }

    public void setBrightnessNight(int brightnessNight) {
        this.brightnessNight = brightnessNight;
    }

    public void setFlipPageModel(int flipPageModel) {
        this.flipPageModel = flipPageModel;
    }

    public int getCachingChapterNum() {
        return cachingChapterNum;
    }

    public void setCachingChapterNum(int cachingChapterNum) {
        this.cachingChapterNum = cachingChapterNum;
    }

    public int getScreenOffTime() {
        return screenOffTime;
    }

    public void setScreenOffTime(int screenOffTime) {
        this.screenOffTime = screenOffTime;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    /**
     * Any name is stored; nothing here checks whether the file exists under AppConstants.FONT_DIR.
     */
    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes as one string, so the reading side must read exactly one string;
        // flags are not used.
        dest.writeString(new Gson().toJson(this));
    }

    /** Takes back what the service may change: it falls back to the default font when a font file fails. */
    public void readFromParcel(Parcel source) {
        // Parses a full copy and keeps only its fontStyle, leaving every other field here
        // untouched. If the JSON has no fontStyle key, the copy keeps its initialiser, so
        // fontStyle becomes "default". If the string read is null, Gson returns null and the field
        // access throws NullPointerException.
        fontStyle = new Gson().fromJson(source.readString(), BookSettingInfo.class).fontStyle;
    }
}
