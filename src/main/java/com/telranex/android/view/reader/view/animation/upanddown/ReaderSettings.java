/*
 * Keeps the reader's page geometry, paints and spacing as one shared instance, built from saved
 * preferences when the class loads. applySettings recomputes every metric from the screen size,
 * the status-bar choice, the font size and style, and the line-space index, and
 * BookExpandableAdapter.applySettings calls it before sending settings to the service. Any
 * exception inside is only printed, so fields not yet reached in that call keep their previous
 * values.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookSettingInfo;

public class ReaderSettings {

    /**
     * Built while the class loads, so the preference store and the screen helpers must already
     * work at the first access.
     */
    private static ReaderSettings instance = new ReaderSettings(PrefUtils.getReadSettings());

    public int pageWidth;
    public int pageHeight;
    public int fontSize;
    public int wordSpacing;
    public int lineHeight;
    public int footnoteWordSpacing;
    public int tipHeight;
    public int lineGap;
    public int paragraphLineHeight;
    /**
     * Fixed at 40 dp; applySettings never changes it.
     */
    public int topMargin = AppUtils.dip2px(40.0f);
    public Paint textPaint;
    public Paint titlePaint;
    public Paint footnotePaint;
    /**
     * Indexed by the line-space setting, so valid values are 0 to 3; a larger one throws inside
     * applySettings, and the catch there leaves lineGap and the fields after it unchanged.
     */
    public final float[] lineSpaceFactors = new float[] { 0.4f, 0.6f, 0.8f,
            1.0f };
    /**
     * Uses the same line-space index as lineSpaceFactors.
     */
    private final float[] paragraphSpaceFactors = new float[] { 2f, 2.5f, 3f,
            3.5f };

    /**
     * textPaint is created once and reused; the title and footnote paints are copied from it again
     * on each applySettings.
     */
    private ReaderSettings(BookSettingInfo settings) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        applySettings(settings);
    }

    public static ReaderSettings getInstance() {
        return instance;
    }

    void applySettings(BookSettingInfo settings) {
        try {
            // The status bar height is subtracted only when the setting says the bar is shown.
            int statusBar = settings.isStatebar() ? getStatusBarHeight() : 0;
            // 44 dp of horizontal padding and 64 dp of vertical space come off the screen size.
            pageWidth = AppUtils.getScreenWidth() - AppUtils.dip2px(44.0f);
            pageHeight = AppUtils.getScreenHeight() - statusBar - AppUtils.dip2px(64.0f);
            fontSize = AppUtils.dip2px((float) settings.getFontSize());
            textPaint.setTextSize(fontSize);
            textPaint.setColor(settings.getFontColor());
            if (TextUtils.equals(settings.getFontStyle(), "default")) {
                textPaint.setTypeface(Typeface.SANS_SERIF);
            } else {
                // A custom font loads from the fonts directory as the style name plus .ttf; if
                // that throws, the style is reset to default and saved so later calls skip it,
                // while this call keeps the paint's previous typeface.
                try {
                    textPaint.setTypeface(Typeface.createFromFile(AppUtils.getStoragePath() + AppConstants.FONT_DIR + settings.getFontStyle() + ".ttf"));
                } catch (Exception fontException) {
                    fontException.printStackTrace();
                    settings.setFontStyle("default");
                    PrefUtils.saveReadSettings((settings));
                }
            }
            // Copied after the typeface is set, so the title shares it at 1.5 times the body size.
            titlePaint = new Paint(textPaint);
            titlePaint.setTextSize(fontSize * 1.5f);
            titlePaint.setColor(settings.getFontColor());
            footnotePaint = new Paint(textPaint);
            // Footnote size is fixed at 1.5 times 18 dp, whatever the body font size.
            footnotePaint.setTextSize(AppUtils.dip2px(18.0f) * 1.5f);
            // Spreads the leftover width evenly between glyphs. For example, width 1036 and font
            // 54 give charCount 18 and wordSpacing 64/17 = 3.
            int charCount = pageWidth / fontSize -1;
            // Fewer than three characters per line gives a charCount of 1, and the division by
            // zero is caught, leaving the later fields unchanged.
            wordSpacing = (pageWidth - charCount * fontSize) / (charCount - 1);
            // Repeats the spacing rule at the footnote size, truncated to int.
            int hintCount = pageWidth / (int) footnotePaint.getTextSize() - 1;
            footnoteWordSpacing = (pageWidth - hintCount * (int) footnotePaint.getTextSize())
                    / (hintCount - 1);
            // lineSpace indexes both factor arrays. For example, font 54 with lineSpace 1 gives
            // lineGap 32, paragraphLineHeight 135 and lineHeight 86.
            lineGap = (int) (fontSize * lineSpaceFactors[settings.getLineSpace()]);
            // Fixed at 1.2 times 18 dp (1.5 × 0.8), independent of the body font.
            tipHeight = (int) (AppUtils.dip2px(18.0f) * 1.5f * 0.8);
            paragraphLineHeight = (int) (fontSize * paragraphSpaceFactors[settings
                    .getLineSpace()]);
            lineHeight = fontSize + lineGap;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 得到标题栏高度
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
        }
        System.out.println("标题栏高度  = " + statusBarHeight);
        return statusBarHeight;
    }

}
