/*
 * Draws the reader page with a text selection over it and lets the user drag its two handles. The
 * constructor selects the whole paragraph under the page view's last touch event. It sets run
 * indexes (startLine/startOffset through endLine/endOffset) and a pixel box
 * (selectLeft/Top/Right/Bottom), which onDraw, getSelectedText and the touch handlers all share. A
 * touch down decides whether a handle is grabbed and which one, moves rewrite the indexes and box,
 * and lifting a grabbed handle recomputes the text and opens a share/copy popup. Its listeners
 * read selectedText and call listener.refresh.
 */
package com.telranex.android.view.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.view.reader.BookActivity;
import com.telranex.android.view.reader.layout.ReaderPage;
import com.telranex.android.view.reader.layout.TextLine;
import com.telranex.android.view.reader.layout.TextRun;

import java.text.SimpleDateFormat;
import java.util.Date;

@NBSInstrumented
public class TextSelectView extends View {
    /**
     * Package-visible so the popup listeners can reach strings, the clipboard service and the read
     * state through it.
     */
    BookActivity activity;
    private Bitmap bookmarkIcon = null;
    private Paint selectPaint = null;
    private Paint bgPaint = null;
    private Paint handlePaint = null;
    TextSelectListener listener;
    /**
     * 5dp added below every highlight rectangle and handle bar, and used to place the end handle's
     * bitmap under the selection.
     */
    private float handleOffset = AppUtils.dip2px(5.0f);
    private int handleWidth;
    private Bitmap handleBitmap;
    private int handlePadding;
    /**
     * The page view's background bitmap, drawn first in drawSelection so this view fully covers
     * the page beneath it.
     */
    private Bitmap pageBitmap;
    private PopupWindow popupWindow;
    /**
     * Clock text drawn at the right of the footer on every onDraw.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    String selectedText = "";//选中的文字
    /**
     * The selection box in view coordinates: selectLeft/selectTop belong to the start line and
     * selectRight/selectBottom to the end line, and the handles are drawn at its corners.
     */
    private float selectLeft;
    private float selectTop = 0;
    private float selectRight;
    private float selectBottom = 0;

    private int handleHeight = 0;
    private int touchSlop;
    /**
     * Chosen on touch down: true moves the start handle, false moves the end handle.
     */
    private boolean draggingStartHandle = false;
    public ReaderPage layout = null;

    /**
     * Heights of the start and end lines without any paragraph spacing, so selectTop +
     * startLineHeight and selectBottom - endLineHeight bound the text of those lines.
     */
    private float startLineHeight = 0;
    private float endLineHeight = 0;
    /**
     * Inclusive line and run indexes of the selection; startOffset is a run index in startLine and
     * endOffset one in endLine.
     */
    private int startLine = 0;
    private int startOffset = 0;
    private int endLine = 0;
    private int endOffset = 0;

    private boolean handleTouched = false;
    /**
     * X of the last touch down; a move is applied only when the horizontal distance from it
     * exceeds touchSlop.
     */
    private int touchDownX = -1;
    /**
     * Starts true and is cleared by setupSelection when the touch is above the text, below every
     * line, or outside the touched line's run span.
     */
    public boolean hasSelection = true;

    /**
     * activity and listener must be set before setupSelection, which reads page params, settings
     * and the current page through activity. setWillNotDraw(false) makes onDraw run for this plain
     * View.
     */
    public TextSelectView(BookActivity activity, BookPageView view, TextSelectListener listener) {
        super(activity);
        this.activity = activity;
        this.setWillNotDraw(false);
        this.listener = listener;
        setupSelection(view);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Leaves activity, layout, the paints and the bitmaps unset, so only the three-argument
     * constructor builds a usable selection.
     */
    public TextSelectView(Context context) {
        super(context);
    }

    /**
     * Where showMenu places the popup relative to the selection; only TOP gets the other
     * background drawable.
     */
    enum PopupPosition {
        TOP, CENTER, BOTTOM;
    }

    private void setupSelection(BookPageView view) {
        try {
            bookmarkIcon = view.bookmarkBitmap;
            pageBitmap = view.backgroundBitmap;

            selectPaint = new Paint();
            bgPaint = new Paint(activity.getPageParams().textPaint);
            bgPaint.setColor(activity.getReadSettings().getBgColor());

            handlePaint = new Paint();

            layout = activity.getReadState().getCurrentPage();
            handlePadding = AppUtils.dip2px(2.0f);

            // Only day mode with theme 4 uses the orange handle and highlight; night mode and
            // every other theme use the dark ones.
            if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() != 4) {
                handleBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.point_black);
                handlePaint.setColor(0xff555555);//黑色
                selectPaint.setColor(0xff999999);
            } else {
                handleBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.point_orange);
                handlePaint.setColor(0xffcd7a22);//橙色
                selectPaint.setColor(0xc76c6f48);
            }

            // The handle bitmap's size is used in drawOverlay to center it on the handle bars.
            handleWidth = handleBitmap.getWidth();
            handleHeight = handleBitmap.getHeight();

            // The whole paragraph is selected: the start is run 0 of startLine, and endOffset is
            // set below to the last run of endLine.
            startLine = 0;
            startOffset = 0;

            // 找到点击的起始行
            boolean find = false;
            for (int p = 0; p < layout.getLineCount(); p++) {
                endLine = p;
                TextLine line = layout.getLine(p);
                TextRun word = line.getRun(0);
                float y = word.getY() + activity.getPageParams().statusBarHeight;
                // If even the first line starts below the touch, nothing is selected.
                if (p == 0 && y > view.lastEvent.getRawY()) {
                    break;
                }

                if (!find) {
                    // Until the touched line is found, each paragraph start moves startLine, so it
                    // ends at the start of the touched paragraph.
                    if (line.isParagraphStart()) {
                        startLine = p;
                    }
                    // The first line whose bottom lies below the touch is the touched line.
                    if (y + line.getHeight() > view.lastEvent.getRawY()) {
                        find = true;
                        // The touch must lie between the first run's x and the last run's x,
                        // otherwise no selection is made.
                        if (line.getRun(line.getRunCount() - 1).getX() < view.lastEvent.getRawX() || line.getRun(0).getX() > view.lastEvent.getRawX()) {
                            hasSelection = false;
                        }
                    }
                } else if (line.isParagraphStart() && p - 1 >= startLine) {
                    endLine = p - 1;
                    break;
                }
            }

            if (!find) {
                hasSelection = false;
            }

            if (!hasSelection) {
                return;
            }

            TextLine firstLine = layout.getLine(startLine);
            TextRun firstRun = firstLine.getRun(0);

            selectLeft = firstRun.getX();
            selectTop = firstRun.getY();
            startLineHeight = firstLine.getHeight();

            // Paragraph-start lines carry extra space (paragraphLineHeight - lineHeight) above
            // their text. selectTop moves down by it and startLineHeight shrinks by it. Example:
            // 60 and 45 move the top down 15 and cut the height by 15.
            if (firstLine.isParagraphStart()) {
                selectTop += activity.getPageParams().paragraphLineHeight - activity.getPageParams().lineHeight;
                startLineHeight = startLineHeight - (activity.getPageParams().paragraphLineHeight - activity.getPageParams().lineHeight);
            }

            TextLine lastLine = layout.getLine(endLine);
            endOffset = lastLine.getRunCount() - 1;
            // Must run after endOffset is set, since getSelectedText reads all four indexes.
            selectedText = getSelectedText();

            selectRight = lastLine.getRun(lastLine.getRunCount() - 1).getX() + lastLine.getRun(lastLine.getRunCount() - 1).getWidth();
            selectBottom = lastLine.getTop() + lastLine.getHeight();
            endLineHeight = lastLine.getHeight();
            // A single-line selection keeps selectBottom at the line bottom, but endLineHeight
            // drops the paragraph spacing in both cases.
            if (lastLine.isParagraphStart()) {
                if (startLine != endLine) {
                    selectBottom += activity.getPageParams().paragraphLineHeight - activity.getPageParams().lineHeight;
                }

                endLineHeight = endLineHeight - (activity.getPageParams().paragraphLineHeight - activity.getPageParams().lineHeight);
            }

            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles the handle bitmap decoded in setupSelection and closes the popup. pageBitmap and
     * bookmarkIcon belong to the page view and are left alone.
     */
    public void release() {
        if (handleBitmap != null) {
            handleBitmap.recycle();
            handleBitmap = null;
        }
        dismissMenu();
    }

    /**
     * Layers go bottom to top: background and highlight, the text over the highlight, the chapter
     * title, footer and handles, then the bookmark. One try means a failure skips every later
     * layer.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            drawSelection(canvas);//选择区域

            drawChars(canvas, layout);

            activity.getPageView().drawChapterTitle(canvas, layout);

            drawOverlay(canvas, layout);

            drawBookmark(canvas, layout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One rectangle covers a single-line selection. Two lines get the first line from selectLeft
     * to its right edge and the last line from its first run to selectRight. Longer selections
     * also fill each middle line edge to edge. Every rectangle reaches handleOffset below its
     * line.
     */
    private void drawSelection(Canvas canvas) {
        try {
            // A missing background is ignored so the highlight is still drawn.
            canvas.drawBitmap(pageBitmap, 0.0f, 0.0f, null);
        } catch (Exception e) {
        }

        TextLine firstLine = layout.getLine(startLine);
        TextLine lastLine = layout.getLine(endLine);

        // 画高亮
        if (endLine == startLine) {
            canvas.drawRect(selectLeft, selectTop, selectRight, selectBottom + handleOffset, selectPaint);
        } else if (startLine + 1 == endLine) {
            canvas.drawRect(selectLeft, selectTop, (firstLine.getRun(firstLine.getRunCount() - 1).getX() + firstLine.getRun(firstLine.getRunCount() - 1).getWidth()), selectTop + startLineHeight + handleOffset, selectPaint);

            float y;
            if (lastLine.isParagraphStart()) {
                // Moves a paragraph-start line's rectangle down past the paragraph spacing so it
                // starts at the text.
                y = activity.getPageParams().paragraphLineHeight - activity.getPageParams().lineHeight + lastLine.getRun(0).getY();
            } else {
                y = lastLine.getRun(0).getY();
            }
            canvas.drawRect(lastLine.getRun(0).getX(), y, selectRight, selectBottom + handleOffset, selectPaint);
        } else {
            //  第一行背景
            canvas.drawRect(selectLeft, selectTop, (firstLine.getRun(firstLine.getRunCount() - 1).getX() + firstLine.getRun(firstLine.getRunCount() - 1).getWidth()), selectTop + startLineHeight + handleOffset, selectPaint);

            // 中间几行
            for (int s = startLine + 1; s < endLine; s++) {
                TextLine line = layout.getLine(s);
                float y;
                if (line.isParagraphStart()) {
                    y = activity.getPageParams().paragraphLineHeight - activity.getPageParams().lineHeight + line.getRun(0).getY();
                } else {
                    y = line.getRun(0).getY();
                }
                // Middle lines are lineHeight tall plus handleOffset, measured from the text top
                // after any paragraph spacing.
                canvas.drawRect(line.getRun(0).getX(), y, (line.getRun(line.getRunCount() - 1).getX() + line.getRun(line.getRunCount() - 1).getWidth()), y + activity.getPageParams().lineHeight + handleOffset, selectPaint);
            }

            // 最后一行
            TextLine nextLine = layout.getLine(endLine);
            // The last line's rectangle starts at selectBottom - endLineHeight, the top of its
            // text.
            canvas.drawRect(nextLine.getRun(0).getX(), selectBottom - endLineHeight, selectRight, selectBottom + handleOffset, selectPaint);
        }
    }

    /**
     * Draws every run on the page. Runs inside the selection use bgPaint, a copy of the text paint
     * in the background color, so selected text shows cut out of the highlight; all others use the
     * normal text paint.
     */
    private void drawChars(Canvas canvas, ReaderPage layout) {
        int pCount = layout.getLineCount();
        for (int p = 0; p < pCount; p++) {
            TextLine line = layout.getLine(p);
            int lWordCount = line.getRunCount();
            for (int w = 0; w < lWordCount; w++) {
                if (p >= startLine && p <= endLine) {
                    if (startLine == endLine) {
                        if (w >= startOffset && w <= endOffset) {
                            line.getRun(w).draw(canvas, bgPaint);
                        } else {
                            line.getRun(w).draw(canvas, activity.getPageParams().textPaint);
                        }
                    } else if (p == startLine) {
                        if (w >= startOffset) {
                            line.getRun(w).draw(canvas, bgPaint);
                        } else {
                            line.getRun(w).draw(canvas, activity.getPageParams().textPaint);
                        }
                    } else if (p == endLine) {
                        if (w <= endOffset) {
                            line.getRun(w).draw(canvas, bgPaint);
                        } else {
                            line.getRun(w).draw(canvas, activity.getPageParams().textPaint);
                        }
                    } else {
                        line.getRun(w).draw(canvas, bgPaint);
                    }
                } else {
                    line.getRun(w).draw(canvas, activity.getPageParams().textPaint);
                }
            }
        }
    }

    /**
     * bookmarkIcon holds the page view's bookmarkBitmap. It is drawn at the top, 20dp in from the
     * right edge, only on bookmarked pages.
     */
    private void drawBookmark(Canvas canvas, ReaderPage page) {
        try {
            if (page.isBookmarked()) {
                canvas.drawBitmap(bookmarkIcon, activity.getPageParams().width - bookmarkIcon.getWidth() - AppUtils.dip2px(20.0f), 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the footer, then both selection handles.
     */
    private void drawOverlay(Canvas canvas, ReaderPage page) {
        // footerPaint is shared through the page config. This method leaves it antialiased, with
        // stroke width 1, FILL style and RIGHT alignment.
        activity.getPageParams().footerPaint.setTextAlign(Paint.Align.LEFT);
        // Page "index/count" at the left margin, and the clock at the right margin.
        String pageNumber = page.pageIndex + "/" + page.pageCount;
        canvas.drawText(pageNumber, activity.getPageParams().leftMargin, activity.getPageParams().height - activity.getPageParams().footerBottom, activity.getPageParams().footerPaint);
        activity.getPageParams().footerPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(timeFormat.format(new Date()), activity.getPageParams().width - activity.getPageParams().rightMargin, activity.getPageParams().height - activity.getPageParams().footerBottom, activity.getPageParams().footerPaint);

        // Battery icon: a 16dp by 8dp outline whose right edge sits 36dp left of the right margin,
        // plus a 2dp by 3dp knob centered on its right side.
        int width = AppUtils.dip2px(16.0f);
        int height = AppUtils.dip2px(8.0f);
        int left = (int) (activity.getPageParams().width - activity.getPageParams().rightMargin - AppUtils.dip2px(52.0f));
        int top = (int) (activity.getPageParams().height - activity.getPageParams().footerBottom) - height;
        int knobWidth = AppUtils.dip2px(2.0f);
        int knobHeight = AppUtils.dip2px(3.0f);
        int pad = AppUtils.dip2px(1.0f);

        activity.getPageParams().footerPaint.setStrokeWidth(1f);
        activity.getPageParams().footerPaint.setAntiAlias(true);
        activity.getPageParams().footerPaint.setStyle(Paint.Style.STROKE);
        Rect rect = new Rect(left, top, left + width, top + height);
        canvas.drawRect(rect, activity.getPageParams().footerPaint);

        // batteryLevel is divided by 100, so 50 gives 0.5. Example with a 1px pad and a 32px icon:
        // 32 * 0.5 - 2 = 14px of fill inside the outline. A level of 0 draws no fill.
        float level = BookActivity.batteryLevel / 100.0f;

        activity.getPageParams().footerPaint.setStyle(Paint.Style.FILL);
        if (level != 0) {
            int fillLeft = left + pad;
            int fillTop = top + pad;
            rect = new Rect(fillLeft, fillTop, fillLeft + ((int) (width * level) - pad * 2), fillTop + height - pad * 2);
            canvas.drawRect(rect, activity.getPageParams().footerPaint);
        }

        int knobLeft = width + left;
        int knobTop = height / 2 + top - knobHeight / 2;
        rect = new Rect(knobLeft, knobTop, knobLeft + knobWidth, knobTop + knobHeight);
        canvas.drawRect(rect, activity.getPageParams().footerPaint);

        // Start handle: a bar just left of selectLeft spanning the start line, with the bitmap
        // centered on it and sitting on top of selectTop.
        canvas.drawRect(selectLeft - handlePadding, selectTop - handleOffset, selectLeft, selectTop + startLineHeight + handleOffset, handlePaint);
        canvas.drawBitmap(handleBitmap, selectLeft - handlePadding / 2 - handleWidth / 2, selectTop - handleHeight, handlePaint);
        // End handle: a bar just right of selectRight spanning the end line, with the bitmap
        // centered on it and hanging below selectBottom + handleOffset.
        canvas.drawRect(selectRight, selectBottom - endLineHeight, selectRight + handlePadding, selectBottom + handleOffset * 2, handlePaint);
        canvas.drawBitmap(handleBitmap, selectRight + handlePadding / 2 - handleWidth / 2, selectBottom + handleOffset, handlePaint);
    }

    /**
     * Joins the text of the runs from startOffset on startLine through endOffset on endLine,
     * inclusive, with nothing inserted between lines.
     */
    private String getSelectedText() {
        StringBuffer t = new StringBuffer();

        if (startLine == endLine) {
            TextLine line = layout.getLine(startLine);
            for (int w = startOffset; w <= endOffset; w++) {
                TextRun word = line.getRun(w);
                if (word instanceof TextRun) {
                    t.append(word.getText());
                } else if (word instanceof TextRun) {
                    t.append(word.getText());
                }
            }
        } else {
            for (int p = startLine; p <= endLine; p++) {
                TextLine line = layout.getLine(p);
                if (p == startLine) {
                    for (int w = startOffset; w < line.getRunCount(); w++) {
                        TextRun word = line.getRun(w);
                        if (word instanceof TextRun) {
                            t.append(word.getText());
                        } else if (word instanceof TextRun) {
                            t.append(word.getText());
                        }
                    }
                } else if (p == endLine) {
                    for (int w = 0; w <= endOffset; w++) {
                        TextRun word = line.getRun(w);
                        if (word instanceof TextRun) {
                            t.append(word.getText());
                        } else if (word instanceof TextRun) {
                            t.append(word.getText());
                        }
                    }
                } else {
                    for (int w = 0; w < line.getRunCount(); w++) {
                        TextRun word = line.getRun(w);
                        if (word instanceof TextRun) {
                            t.append(word.getText());
                        } else if (word instanceof TextRun) {
                            t.append(word.getText());
                        }
                    }
                }
            }
        }
        return t.toString();
    }

    /**
     * Returning false on ACTION_DOWN stops the rest of that gesture from reaching this view. That
     * only happens when no handle was grabbed, and the page view's popup is dismissed first. Every
     * other case consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // With no current page or no lines there is nothing to select, so events are consumed
            // and ignored.
            if (activity.getReadState().getCurrentPage() == null || activity.getReadState().getCurrentPage().getLineCount() == 0) {
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = (int) event.getX();
                    onTouchDown(event);

                    if (!handleTouched) {
                        activity.getPageView().dismissSelectPopup();
                        handleTouched = false;
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (handleTouched) {
                        // Only a gesture that grabbed a handle opens the menu on release.
                        finishSelection();//显示弹出菜单
                    }
                    handleTouched = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only horizontal distance is tested, so a drag moving mostly vertically is
                    // ignored until x moves past touchSlop.
                    if (Math.abs(event.getX() - touchDownX) > touchSlop) {
                        onTouchMove(event);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return true;
    }

    /**
     * A handle counts as grabbed when y lies within 30dp of the selection box, inside it included;
     * density falls back to 1 when unknown. Example: density 2, selectTop 100 and selectBottom 300
     * grab 40 < y < 360. Then y = 250 drags the start and y = 320 drags the end.
     */
    private void onTouchDown(MotionEvent event) {
        dismissMenu();

        int y = (int) event.getY();
        float r = 1.0f;
        if (AppUtils.getDensity() > 0) {
            r = AppUtils.getDensity();
        }
        if (y < selectBottom + 30.0f * r && y > selectTop - 30.0f * r) {
            handleTouched = true;
        }

        if (y < selectBottom) {
            draggingStartHandle = true;
        } else {
            draggingStartHandle = false;
        }
    }

    /**
     * Moves the handle chosen on touch down to the line and run under the finger. selectedText is
     * left unchanged until finishSelection.
     */
    private void onTouchMove(MotionEvent event) {
        dismissMenu();

        float preW = -1;
        float x = event.getX();
        float y = event.getY();

        // Clamping y to selectBottom keeps the start handle from passing the end line. preH holds
        // the previous line's bottom, so the first line whose bottom reaches y wins.
        if (draggingStartHandle) {

            if (y > selectBottom) {
                y = selectBottom;
            }

            float preH = -1;

            for (int p = 0; p < layout.getLineCount(); p++) {
                TextLine line = layout.getLine(p);
                if (y > preH && y <= line.getTop() + line.getHeight()) {
                    selectTop = line.getTop();
                    startLineHeight = line.getHeight();
                    if (line.isParagraphStart()) {
                        selectTop += activity.getPageParams().paragraphLineHeight - activity.getPageParams().lineHeight;
                        startLineHeight = startLineHeight - (activity.getPageParams().paragraphLineHeight - activity.getPageParams().lineHeight);
                    }
                    startLine = p;
                    // On the end line the start may not pass endOffset. It collapses onto
                    // endOffset when that is run 0 or the finger is right of the run before it;
                    // otherwise the first run whose right edge reaches x is taken.
                    if (endLine == p) {
                        if (endOffset == 0) {
                            selectLeft = line.getRun(endOffset).getX();
                            startOffset = endOffset;
                            break;
                        } else {
                            TextRun word = line.getRun(endOffset - 1);
                            if (x > word.getX() + word.getWidth()) {
                                selectLeft = line.getRun(endOffset).getX();
                                startOffset = endOffset;
                                break;
                            }
                        }
                        for (int w = 0; w < endOffset; w++) {
                            TextRun word = line.getRun(w);
                            if (x > preW && x <= word.getX() + word.getWidth()) {
                                selectLeft = word.getX();
                                startOffset = w;
                                break;
                            }
                            preW = word.getX() + word.getWidth();
                        }
                    } else if (line.getRunCount() > 0) {
                        TextRun lineLastWord = line.getRun(line.getRunCount() - 1);
                        // On another line, a finger at or past the last run's x picks that run;
                        // otherwise the first run whose right edge reaches x is taken. A line with
                        // no runs starts at the left margin.
                        if (x >= lineLastWord.getX()) {
                            selectLeft = lineLastWord.getX();
                            startOffset = line.getRunCount() - 1;
                        } else {
                            for (int w = 0; w < line.getRunCount(); w++) {
                                TextRun word = line.getRun(w);
                                if (x > preW && x <= word.getX() + word.getWidth()) {
                                    selectLeft = word.getX();
                                    startOffset = w;
                                    break;
                                }
                                preW = word.getX() + word.getWidth();
                            }
                        }
                    } else {
                        selectLeft = activity.getPageParams().leftMargin;
                        startOffset = 0;
                    }
                    break;
                }
                preH = line.getTop() + line.getHeight();
            }
        } else {
            // Clamping y to selectTop keeps the end handle from rising above the start line. Lines
            // are scanned bottom-up, so the last line whose top is at or above y wins.
            if (y < selectTop) {
                y = selectTop;
            }

            for (int p = layout.getLineCount() - 1; p >= 0; p--) {
                TextLine line = layout.getLine(p);
                if (y >= line.getTop()) {
                    endLine = p;
                    selectBottom = line.getTop() + line.getHeight();

                    if (startLine == p) {
                        // On the start line the end may not precede startOffset. It stays on
                        // startOffset when that is the last run or x is left of the next run;
                        // otherwise the scan backward stops at the last run starting at or before
                        // x.
                        if (startOffset == line.getRunCount() - 1) {
                            TextRun word = line.getRun(startOffset);
                            selectRight = word.getX() + word.getWidth();
                            endOffset = startOffset;
                            break;
                        }
                        if (x < line.getRun(startOffset + 1).getX()) {
                            TextRun word = line.getRun(startOffset);
                            selectRight = word.getX() + word.getWidth();
                            endOffset = startOffset;
                            break;
                        }

                        for (int w = line.getRunCount() - 1; w > startOffset; w--) {
                            TextRun word = line.getRun(w);
                            if (x >= word.getX()) {
                                selectRight = word.getX() + word.getWidth();
                                endOffset = w;
                                break;
                            }
                        }
                    } else if (line.getRunCount() > 0) {
                        TextRun lineFirstWord = line.getRun(0);
                        // On another line, x at or left of the first run's x ends on run 0;
                        // otherwise the last run starting at or before x is taken. A line with no
                        // runs ends at the left margin.
                        if (x <= lineFirstWord.getX()) {
                            selectRight = lineFirstWord.getX() + lineFirstWord.getWidth();
                            endOffset = 0;
                        } else {
                            for (int w = line.getRunCount() - 1; w >= 0; w--) {
                                TextRun word = line.getRun(w);
                                if (x >= word.getX()) {
                                    selectRight = word.getX() + word.getWidth();
                                    endOffset = w;
                                    break;
                                }
                            }
                        }
                    } else {
                        selectRight = activity.getPageParams().leftMargin;
                        endOffset = 0;
                    }
                    break;
                }
            }
        }
        refresh();
    }

    /**
     * Recomputes selectedText from the current indexes before the popup's listeners can read it.
     */
    public void finishSelection() {
        selectedText = getSelectedText();
        showMenu();
    }

    /**
     * Prefers the popup 20dp below the selection. If 86dp from there would pass the page height,
     * it moves 76dp above selectTop. If that lands within 10dp of the top, it is centered. Example
     * at density 1: height 1000, selectBottom 900 and selectTop 50 give 920, then -26, then 470.
     */
    private void showMenu() {

        PopupPosition showPosition = PopupPosition.BOTTOM;

        // 显示范围不同
        int y = (int) (selectBottom + AppUtils.dip2px(20.0f));

        if (y + AppUtils.dip2px(86.0f) > activity.getPageParams().height) {
            y = (int) (selectTop - AppUtils.dip2px(76.0f));
            showPosition = PopupPosition.TOP;
            if (y < AppUtils.dip2px(10.0f)) {
                showPosition = PopupPosition.CENTER;
                y = (int) (activity.getPageParams().height / 2.0f - AppUtils.dip2px(30.0f));
            }
        }

        // Closes any popup still showing so only one exists.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        View actionContainer = View.inflate(activity, R.layout.dialog_selecttext_layout, null);
        popupWindow = new PopupWindow(actionContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView share = (TextView) actionContainer.findViewById(R.id.dialog_selecttext_layout_btn_1);
        share.setOnClickListener(new SelectShareListener(TextSelectView.this));

        TextView copy = (TextView) actionContainer.findViewById(R.id.dialog_selecttext_layout_btn_2);
        copy.setOnClickListener(new SelectCopyListener(TextSelectView.this));

        View upon = actionContainer.findViewById(R.id.dialog_selecttext_layout_upon);
        if (showPosition == PopupPosition.TOP) {
            upon.setBackgroundResource(R.drawable.bg_share_copy_t);
        } else {
            upon.setBackgroundResource(R.drawable.bg_share_copy_b);
        }
        upon.getBackground().setAlpha(250);

        // y is measured from the page top, so statusBarHeight is added to place the popup from the
        // window top.
        popupWindow.showAtLocation(actionContainer, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, activity.getPageParams().statusBarHeight + y);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }

    /**
     * Nulling the field lets showMenu and later calls see that no popup is open.
     */
    private void dismissMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * postInvalidate schedules onDraw and can be called off the UI thread; the popup listeners
     * reach this through listener.refresh.
     */
    public void refresh() {
        postInvalidate();
    }

}
