package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookSettingInfo;

/**
 * Shared page metrics and paints for the reader. There is one instance, built from the saved book
 * settings when the class loads.
 */
public class ReaderSettings {

    private static ReaderSettings instance = new ReaderSettings(PrefUtils.getBookSettingInfo());

    private static final int antiAliasFlag = 1;
    public int pageWidth;
    public int pageHeight;
    public int fontSize;
    public int charSpacing;
    public int lineHeight;
    public int hintSpacing;
    public int tipHeight;
    public int lineGap;
    public int paragraphGap;
    public int topMargin = AppUtils.dp2px(40.0f);
    public Paint paint;
    public Paint bigPaint;
    public Paint smallPaint;
    public final float[] lineSpaceFactors = new float[] { 0.4f, 0.6f, 0.8f,
            1.0f };
    private final float[] paragraphSpaceFactors = new float[] { 2f, 2.5f, 3f,
            3.5f };

    private ReaderSettings(BookSettingInfo settings) {
        paint = new Paint(antiAliasFlag);
        applySettings(settings);
    }

    public static ReaderSettings getInstance() {
        return instance;
    }

    /**
     * Recomputes every metric from settings. Any exception is printed and swallowed: fields set
     * before the failing step keep their new values and the rest keep their old ones. A fontSize
     * of 0, or a lineSpace outside 0..3, ends it this way.
     */
    void applySettings(BookSettingInfo settings) {
        try {
            int statusBar = settings.isStatebar() ? getStatusBarHeight() : 0;
            pageWidth = AppUtils.getScreenWidth() - AppUtils.dp2px(44.0f);
            pageHeight = AppUtils.getScreenHeight() - statusBar - AppUtils.dp2px(64.0f);
            fontSize = AppUtils.dp2px((float) settings.getFontSize());
            paint.setTextSize(fontSize);
            paint.setColor(settings.getFontColor());
            if (TextUtils.equals(settings.getFontStyle(), "default")) {
                paint.setTypeface(Typeface.SANS_SERIF);
            } else {
                try {
                    paint.setTypeface(Typeface.createFromFile(AppUtils.getStoragePath() + AppConstants.FONT_DIR + settings.getFontStyle() + ".ttf"));
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    // If the font file fails to load, the style is reset to default and saved.
                    // This call keeps the previous typeface.
                    settings.setFontStyle("default");
                    PrefUtils.saveBookSettingInfo((settings));
                }
            }
            // Both copies are made after the typeface is set, so they share it.
            bigPaint = new Paint(paint);
            bigPaint.setTextSize(fontSize * 1.5f);
            bigPaint.setColor(settings.getFontColor());
            smallPaint = new Paint(paint);
            smallPaint.setTextSize(AppUtils.dp2px(18.0f) * 1.5f);
            // Spreads the leftover width evenly between glyphs. For example, width 1036 and font
            // 54 give charCount 18 and charSpacing 64/17 = 3.
            int charCount = pageWidth / fontSize -1;
            charSpacing = (pageWidth - charCount * fontSize) / (charCount - 1);
            int hintCount = pageWidth / (int) smallPaint.getTextSize() - 1;
            hintSpacing = (pageWidth - hintCount * (int) smallPaint.getTextSize())
                    / (hintCount - 1);
            // lineSpace indexes both factor arrays. For example, font 54 with lineSpace 1 gives
            // lineGap 32, paragraphGap 135 and lineHeight 86.
            lineGap = (int) (fontSize * lineSpaceFactors[settings.getLineSpace()]);
            tipHeight = (int) (AppUtils.dp2px(18.0f) * 1.5f * 0.8);
            paragraphGap = (int) (fontSize * paragraphSpaceFactors[settings
                    .getLineSpace()]);
            lineHeight = fontSize + lineGap;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 得到标题栏高度
     */
    private static int getStatusBarHeight() {
        // Stays 0 when the system has no status_bar_height dimension.
        int statusBarHeight = 0;
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
        }
        System.out.println("标题栏高度  = " + statusBarHeight);
        return statusBarHeight;
    }

}
