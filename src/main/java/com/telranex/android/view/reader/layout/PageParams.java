/*
 * Works out, in one apply call, every metric and paint that page layout and drawing need for a
 * page of the given size, from the book settings. Sizes given in dp go through AppUtils.dip2px,
 * the line spacing is a fraction of the text size, and every other paint starts as a copy of
 * textPaint. The fields are public and plain, so apply must run before bodyTop, bodyBottom or any
 * paint is used, and again after the size or the settings change. While apply runs, typeface may
 * rewrite the settings and save them.
 */
package com.telranex.android.view.reader.layout;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.ThemeColors;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.view.reader.font.FontManager;

import java.io.File;

/**
 * The page reader's metrics and paints for pages of a size, worked out from the settings: the side
 * margins, the running header (the chapter's name) at the top, the footer at the bottom, and the
 * type of the text, the chapter title and the cover.
 */
public class PageParams {
    /**
     * Indexed by the settings' line space, which must therefore lie from 0 to 3; the gap is this
     * fraction of the text size.
     */
    private static final float[] LINE_SPACE_FACTORS = {0.4f, 0.7f, 0.9f, 1.1f};
    public float width;
    public float height;
    public float leftMargin;
    public float rightMargin;
    /** Both side margins together. */
    public float horizontalPadding;
    /** The running header: its top, its baseline below that, and the width of one of its signs. */
    public float titleTopMargin;
    public float titleBaseline;
    public float charWidth;
    /** The gap below a line of text, a line's height, and the height of a paragraph's first line. */
    public float lineSpacing;
    public float lineHeight;
    public float paragraphLineHeight;
    /** The footer's baseline above the bottom edge. */
    public float footerBottom;
    public float coverMargin;
    /** The reader hides the status bar, so pages start at the top of the screen. */
    public int statusBarHeight;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint titlePaint;
    public Paint chapterNamePaint;
    public Paint footerPaint;
    public Paint coverPaint;

    public void apply(BookSettingInfo settings, int width, int height) {
        this.width = width;
        this.height = height;
        float textSize = AppUtils.dip2px(settings.getFontSize());
        float smallSize = AppUtils.dip2px(12);
        leftMargin = AppUtils.dip2px(20);
        rightMargin = leftMargin;
        horizontalPadding = leftMargin + rightMargin;
        titleTopMargin = AppUtils.dip2px(8);
        titleBaseline = smallSize;
        charWidth = smallSize;
        // Cut to whole pixels. With a text size of 40 px and line space 1: 40 * 0.7 = 28, so
        // lineHeight is 68 and paragraphLineHeight is 68 + 20 = 88.
        lineSpacing = (int) (textSize * LINE_SPACE_FACTORS[settings.getLineSpace()]);
        lineHeight = textSize + lineSpacing;
        paragraphLineHeight = lineHeight + (int) (textSize / 2);
        footerBottom = AppUtils.dip2px(10);
        coverMargin = width * 0.1f;
        statusBarHeight = 0;
        // textPaint is one object, kept across calls and changed in place, while the paints below
        // are made anew. It must be set up first, because they copy its size, typeface and colour.
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface(settings));
        textPaint.setColor(settings.isNightMode() ? ThemeColors.colors[6][1] : settings.getFontColor());
        titlePaint = new Paint(textPaint);
        titlePaint.setTextSize(textSize * 1.3f);
        titlePaint.setFakeBoldText(true);
        chapterNamePaint = new Paint(textPaint);
        chapterNamePaint.setTextSize(smallSize);
        // Alpha 153 of 255 makes the running header fainter than the text.
        chapterNamePaint.setAlpha(153);
        // Copied from chapterNamePaint, so the footer gets its small size and its faded alpha.
        footerPaint = new Paint(chapterNamePaint);
        coverPaint = new Paint(textPaint);
    }

    /**
     * The settings' font: a downloaded one from its file, else the system's; a font whose file is
     * gone goes back to the system's for good.
     */
    private static Typeface typeface(BookSettingInfo settings) {
        // Saving the settings below makes later calls, and later runs, skip the missing file.
        if (!"default".equals(settings.getFontStyle())) {
            File file = FontManager.fontFile(settings.getFontStyle());
            if (file.exists()) {
                return Typeface.createFromFile(file);
            }
            settings.setFontStyle("default");
            PrefUtils.saveReadSettings(settings);
        }
        return Typeface.SANS_SERIF;
    }

    /** Where the text starts on a chapter's later pages. */
    float bodyTop() {
        // With titleTopMargin 24, titleBaseline 36 and lineSpacing 28, the text starts at 88.
        return titleTopMargin + titleBaseline + lineSpacing;
    }

    /** Where the text must end, above the footer. */
    float bodyBottom() {
        // Needs apply first, since footerPaint is null before it. With height 1920, footerBottom
        // 30, a 36 px footer and lineSpacing 28: 1920 - 30 - 36 - 14 = 1840.
        return height - footerBottom - footerPaint.getTextSize() - lineSpacing / 2;
    }
}
