/*
 * Turns a BookSettingInfo into the layout numbers and paints used to draw book pages: usable
 * screen size, header and footer bands, font size, line and paragraph gaps, side margins, spacing
 * between characters and an estimate of characters per page. The public fields hold zero or null
 * until applySettings or applySettingsWithHeight has run, so that call must come before any
 * drawing reads them. Each full run sets textPaint first and then copies it into the chapter,
 * title, header and footer paints. openChapter hands a chapter to the owning activity to load and
 * shows a read-failure dialog if loading throws.
 */
package com.telranex.android.view.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.android.xiusebook.R;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.reader.BookActivity;
import com.telranex.android.view.reader.view.animation.upanddown.ReaderSettings;

public class ReaderStyle {
    private BookActivity activity;

    public ReaderStyle(BookActivity activity) {
        this.activity = activity;
    }

    public int bgColor = 0x00000000;
    public float screenWidth;
    public float screenHeight;
    public float lineGap = 0;
    public float paragraphGap = 0;
    public float columnGap = 0;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint headerPaint = null;
    public Paint footerPaint = null;
    public Paint titlePaint = null;
    public Paint chapterPaint = null;
    public Paint dividerPaint = null;
    public float contentHeight;
    public float remainWidth = 0;
    public float textStartX;
    public float bottomY;
    public float contentWidth;

    public int charsPerPage = 0;
    public float pageSpacing = 0;


    public int statusBarHeight = 0;

    public float leftPadding = 0;
    public float verticalGap = 0;
    public float rightPadding = 0;

    public int headerAreaHeight = 0;
    public int fontSizePx;

    public int topSpace = 0;

    public int footerSpace = 0;

    public int minHeight = 0;

    public int smallTextSize = 0;

    public int footerTop = 0;

    public int headerTop = 0;

    public int footerPadding = 0;
    public int headerGap = 0;

    /**
     * Both arrays are indexed by the same settings.getLineSpace() value, so it must be 0 to 3; any
     * other index throws, the outer catch swallows it, and every field after that point keeps its
     * previous value.
     */
    public final float[] lineSpaceFactors = {0.4f, 0.7f, 0.9f, 1.1f};
    public final float[] lineHeightFactors = {2f, 2.5f, 3f, 3.5f};

    public void applySettings(BookSettingInfo settings) {
        // -1 means no custom height, so the screen height minus the status bar is used.
        applySettingsWithHeight(settings, -1);
    }

    public void applySettingsWithHeight(BookSettingInfo settings, int customHeight) {
        try {
            if (settings.isStatebar()) {
                statusBarHeight = ReaderSettings.getStatusBarHeight();
            } else {
                statusBarHeight = 0;
            }

            bgColor = settings.getBgColor();

            screenWidth = AppUtils.getScreenWidth();

            // Only a positive customHeight is used; zero or a negative value falls back to the
            // screen height minus statusBarHeight.
            screenHeight = (customHeight > 0) ? (float) customHeight : (float) (AppUtils.getScreenHeight() - statusBarHeight);
            topSpace = AppUtils.dip2px(10f);
            footerSpace = AppUtils.dip2px(14f);
            minHeight = AppUtils.dip2px(120f);
            smallTextSize = AppUtils.dip2px(11f);
            headerAreaHeight = topSpace + smallTextSize + footerSpace;

            headerTop = topSpace;

            footerPadding = AppUtils.dip2px(14f);

            headerGap = smallTextSize;

            footerTop = headerTop + smallTextSize + footerPadding;

            fontSizePx = AppUtils.dip2px((float) settings.getFontSize());

            // Example: fontSizePx 48 and line space index 1 give lineGap (int) 33.6 = 33 and
            // paragraphGap (int) (120 - 33) = 87.
            lineGap = (int) (fontSizePx * lineSpaceFactors[settings.getLineSpace()]);
            paragraphGap = (int) (fontSizePx * lineHeightFactors[settings.getLineSpace()] - lineGap);

            leftPadding = AppUtils.dip2px(22f);

            rightPadding = AppUtils.dip2px(22f);

            textPaint.setTextSize(fontSizePx);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(settings.getFontColor());
            dividerPaint = new Paint();
            dividerPaint.setColor(Color.parseColor("#42505050"));

            // If the font file cannot be loaded, the setting is reset to "default" and saved, so
            // the next call does not try that file again; textPaint keeps whatever typeface it
            // already had.
            if (TextUtils.equals(settings.getFontStyle(), "default")) {
                textPaint.setTypeface(Typeface.SANS_SERIF);
            } else {
                try {
                    textPaint.setTypeface(Typeface.createFromFile(AppUtils.getStoragePath() + AppConstants.FONT_DIR
                            + settings.getFontStyle() + ".ttf"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    settings.setFontStyle("default");
                    PrefUtils.saveReadSettings(settings);
                }
            }

            verticalGap = screenWidth * 0.1f;

            // The copies inherit textPaint's typeface and anti-aliasing, so they must be made
            // after the typeface is chosen.
            chapterPaint = new Paint(textPaint);
            chapterPaint.setTextSize(AppUtils.dip2px(30f));
            chapterPaint.setTextAlign(Paint.Align.CENTER);
            chapterPaint.setColor(settings.getFontColor());

            titlePaint = new Paint(textPaint);
            titlePaint.setTextSize((float) (textPaint.getTextSize() * 1.3));
            titlePaint.setFakeBoldText(true);

            headerPaint = new Paint(textPaint);
            headerPaint.setTextSize(smallTextSize);
            headerPaint.setColor(settings.getFontColor());
            // Theme 4 replaces the header colour with a resource colour. setAlpha comes after
            // setColor because setColor also replaces the alpha.
            if (settings.getTheme() == 4) {
                headerPaint.setColor(ContextCompat.getColor(activity, R.color.book_brown_toptext_color));
            }
            headerPaint.setAlpha(153);

            footerPaint = new Paint(textPaint);
            footerPaint.setTextSize(smallTextSize);
            footerPaint.setColor(settings.getFontColor());
            footerPaint.setAlpha(153);

            textStartX = leftPadding;
            contentWidth = screenWidth - leftPadding - rightPadding;

            // spread the leftover width evenly over the gaps between characters
            int characterCount = (int) (contentWidth / fontSizePx);
            // Example: 1000 px width, 48 px text gives 20 characters, 40 px left, columnGap 40 /
            // 19 ≈ 2.1. With one character the float division gives infinity instead of throwing.
            float remainingWidth = contentWidth - fontSizePx * characterCount;
            columnGap = remainingWidth / (characterCount - 1);
            // Removes two bands of topSpace + smallTextSize + 14 dp each. At a density of 2 that
            // is 20 + 22 + 28 twice, or 140 px.
            contentHeight = screenHeight - headerTop - headerGap - footerPadding - topSpace - smallTextSize - footerSpace;
            bottomY = footerTop;
            remainWidth = contentWidth - fontSizePx;

            // Lines per page times characters per line. One lineGap is added because the last line
            // needs no gap below it. Example: height 1600, font 48, gap 33 give 1633 / 81, which
            // is 20 lines; with 20 characters per line that makes 400.
            charsPerPage = (int) ((contentHeight + lineGap) / (fontSizePx + lineGap)) * (int) (contentWidth / fontSizePx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openChapter(ChapterInfo chapterInfo) {
        try {
            // A null chapter or a chapter number of zero or less is ignored without any message.
            if (chapterInfo == null || chapterInfo.getChapterNum() <= 0) {
                return;
            }
            activity.loadChapter(chapterInfo.getChapterNum(), chapterInfo.getChapterId(), 0, true, false);
        } catch (Exception e) {
            // An exception thrown while loading becomes a failure dialog instead of reaching the
            // caller.
            activity.getMenuController().showReadFailDialog();
        }
    }

}
