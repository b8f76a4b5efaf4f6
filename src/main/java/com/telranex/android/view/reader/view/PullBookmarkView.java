/*
 * Draws and animates the pull-down bookmark gesture over a snapshot of the current reader page.
 * init renders the page into an offscreen bitmap and places the bookmark image, tip text and
 * arrow. handleTouch turns vertical finger travel into damped offsets and picks fade and turn
 * directions. onDraw paints everything and steps those animations one frame per invalidate. After
 * the finger lifts, onDraw drives updateDrag, which slides the page back up and then posts a
 * BookmarkUpdateTask; the bookmark state read once in init decides add or remove.
 */
package com.telranex.android.view.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.view.reader.BookActivity;
import com.telranex.android.view.reader.layout.ImageRun;
import com.telranex.android.view.reader.layout.ReaderPage;
import com.telranex.android.view.reader.layout.TextLine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class PullBookmarkView extends View {
    /**
     * Time of the last BookmarkUpdateTask post; it starts at 0 and limits posts to one per 300
     * units of AppUtils.getCurrentTime.
     */
    private long lastRefreshTime;
    BookActivity activity;
    private Bitmap shadowBitmap;
    private int viewWidth;
    private int viewHeight = 0;
    private float fontSize = 0.0f;
    private String tipText = "";
    private Bitmap bookmarkAddBitmap = null;
    private Bitmap pageImage = null;
    private Bitmap bookmarkDelBitmap = null;
    private Bitmap arrowBitmap = null;
    private Paint shadowPaint = null;
    /**
     * Alpha of shadowPaint, from 0 to 255, applied when pageImage is drawn over the delete marker.
     */
    private int shadowAlpha = 0;
    /**
     * Fade direction for shadowAlpha: -1 fades out, 1 fades in, 0 is idle; onDraw steps it by 50
     * per frame and sets it back to 0 when the end value is reached.
     */
    private int alphaState = 0;
    private Matrix arrowMatrix = null;
    private Matrix canvasMatrix = null;
    private float arrowAngle = 0.0f;
    /**
     * Turn direction for arrowAngle with the same -1, 0, 1 meaning, stepped 36 degrees per frame
     * between 0 and 180.
     */
    private int angleState = 0;
    private boolean isBookmarked = false;
    private Paint addPaint = null;
    private Paint shadowTextPaint = null;
    private Paint tipPaint = null;
    private float pageOffsetY = 0.0f;
    private float pageX = 0.0f;
    private float baseOffsetY = 0.0f;
    private float pendingOffset = 0.0f;
    private float maxOffsetY = 0.0f;
    private float pendingX = 0.0f;
    private float bookmarkY = 0.0f;
    private float bookmarkX = 0.0f;
    private float bookmarkBaseY = 0.0f;
    private float spareX = 0.0f;
    private float bookmarkMaxY = 0.0f;
    private float spareY = 0.0f;
    private float arrowY = 0.0f;
    private float arrowX = 0.0f;
    private float arrowBaseY = 0.0f;
    private float spareZ = 0.0f;
    private float arrowMaxY = 0.0f;
    private float spareW = 0.0f;
    private float pageHeight = 0.0f;
    /**
     * Damped pull distance that must be exceeded to add or remove; init sets it to the bookmark
     * image height.
     */
    private float pullThreshold = 0.0f;
    /**
     * Set on finger up and not set back to false anywhere in this class; from then on touches get
     * default handling and onDraw retracts instead of animating.
     */
    private boolean releasing = false;
    private final int stateAdd = 0;
    private final int stateIdle = 1;
    private final int stateRemove = 2;
    private final int stateKeep = 3;
    /**
     * Outcome picked at finger up from the four state constants; updateDrag uses it to decide
     * whether the bookmark image retracts and what the task receives.
     */
    private int dragState = 0;
    /**
     * Pixels retracted per frame after release; at least 20dp, raised to a fifth of the damped
     * pull so long pulls still return in about five frames.
     */
    private float dragStep = AppUtils.dip2px(20.0f);
    private Bitmap pageBitmap;

    public PullBookmarkView(Context context) {
        super(context);
    }
    /**
     * -1 marks that no start point is recorded yet; the first DOWN or MOVE fills it in.
     */
    private float touchDownX = -1.0f;
    private float touchDownY = -1.0f;

    public PullBookmarkView(BookActivity activity, BookPageView pageView) {
        super(activity);
        this.activity = activity;
        // Clears the will-not-draw flag so onDraw is called for this view.
        setWillNotDraw(false);
        init(pageView);
    }

    private void init(BookPageView pageView) {
        try {
            this.pageImage = pageView.bookmarkBitmap;
            this.pageBitmap = Bitmap.createBitmap(pageView.backgroundBitmap);

            this.addPaint = new Paint(this.activity.getPageParams().textPaint);
            this.shadowTextPaint = new Paint(this.activity.getPageParams().footerPaint);
            this.tipPaint = new Paint(1);
            this.tipPaint.setColor(-7697782);
            this.fontSize = AppUtils.dip2px(15.0f);
            this.tipPaint.setTextSize(this.fontSize);
            this.viewWidth = (int) this.activity.getPageParams().width;
            this.viewHeight = (int) this.activity.getPageParams().height;
            // Read once here, so whether this gesture removes or adds depends on the page's state
            // when the view is built.
            this.isBookmarked = this.activity.getReadState().getCurrentPage().isBookmarked();
            if (this.activity.getReadSettings().isNightMode()) {
                this.bookmarkAddBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.book_mark_add_bg_n);
            } else {
                this.bookmarkAddBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.book_mark_add_bg);
            }
            this.bookmarkDelBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.book_mark_del_down);
            this.arrowBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.book_mark_arraw_down);
            this.shadowBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.push_add_mark_shadow);

            this.shadowPaint = new Paint();
            // pageImage is drawn with shadowPaint, so alpha 255 shows it fully for a bookmarked
            // page and 0 hides it for an unbookmarked one.
            if (this.isBookmarked) {
                this.shadowAlpha = 255;
                this.shadowPaint.setAlpha(this.shadowAlpha);
                this.tipText = "下拉删除书签";
            } else {
                this.shadowAlpha = 0;
                this.shadowPaint.setAlpha(this.shadowAlpha);
                this.tipText = "下拉添加书签";
            }
            this.arrowMatrix = new Matrix();

            this.arrowAngle = 0.0f;

            this.pageHeight = (float) this.pageImage.getHeight();
            // handleTouch divides finger travel by 3, so with a 60 px image the finger must move
            // more than 180 px to pass the threshold.
            this.pullThreshold = this.pageHeight;

            this.pageOffsetY = 0.0f;
            // Caps how far the page snapshot follows the finger; this is integer division, so a
            // 1000 px view caps at 333 px.
            this.maxOffsetY = (float) (this.viewHeight / 3);

            this.baseOffsetY = 0.0f;

            this.bookmarkMaxY = 0.0f;
            // Right-aligns the bookmark image with a 20dp gap from the view's right edge.
            this.bookmarkX = ((float) (this.viewWidth - this.pageImage.getWidth())) - AppUtils.dip2px(20.0f);

            // arrowMaxY centres one line of tip text within the bookmark image's height. The arrow
            // and text start one image height higher, above the top, and slide down with the pull.
            this.arrowMaxY = (this.pageHeight - this.fontSize) / 2.0f;
            this.arrowY = this.arrowMaxY - this.pageHeight;
            this.arrowBaseY = this.arrowY;
            // arrowX is the left edge of the tip text, 20dp left of the bookmark. It is measured
            // from the initial text only and is not recomputed when the text changes.
            this.arrowX = (this.bookmarkX - this.tipPaint.measureText(this.tipText, 0, this.tipText.length())) - AppUtils.dip2px(20.0f);
            // A bookmarked page shows the image at y 0 from the start, and it stays there during
            // the pull. Otherwise it starts one height above the view and is pulled into place.
            // bookmarkBaseY keeps its default 0 in the bookmarked case.
            if (this.isBookmarked) {
                this.bookmarkY = 0.0f;
            } else {
                this.bookmarkY = -this.pageHeight;
                this.bookmarkBaseY = -this.pageHeight;
            }
            Canvas canvas = new Canvas(this.pageBitmap);
            ArrayList<TextLine> lines = this.activity.getReadState().getCurrentPage().getLines();
            // The page counts as one element only with exactly one line holding exactly one run
            // that is an ImageRun. Otherwise its runs, the page view's chapter title and the
            // footer are drawn into the snapshot.
            if (lines.size() != 1 || lines.get(0).getRunCount() != 1 || !(lines.get(0).getRun(0) instanceof ImageRun)) {
                drawBookmarks(canvas, this.activity.getReadState().getCurrentPage());
                this.activity.getPageView().drawChapterTitle(canvas, this.activity.getReadState().getCurrentPage());
                drawFooter(canvas, this.activity.getReadState().getCurrentPage());
                refresh();
            } else {
                // A page holding a single full-page element draws itself over the whole page
                ((ImageRun) lines.get(0).getRun(0)).draw(canvas, this.activity.getPageParams().width, this.activity.getPageParams().height);
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before release, UP and MOVE are handed to the page view and every event is reported
        // handled, DOWN included though it is not forwarded. After release the default View
        // handling applies.
        if (!this.releasing) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        this.activity.getPageView().onTouchEvent(event);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public boolean handleTouch(MotionEvent event) {
        try {
            float step;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the first start point counts; a DOWN with one already recorded is
                    // ignored.
                    if (-1.0f == this.touchDownY) {
                        this.touchDownY = event.getY();
                        this.touchDownX = event.getX();
                        break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    step = (event.getY() - this.touchDownY) / 3.0f;
                    // Switches onTouchEvent and onDraw into the retract phase.
                    this.releasing = true;
                    // Example: 900 px of travel gives step 300 and dragStep 60 if 20dp is smaller,
                    // so the page returns in five frames.
                    if (step / 5.0f > this.dragStep) {
                        this.dragStep = step / 5.0f;
                    }
                    // End values are set directly and both animation states zeroed, so no fade or
                    // turn runs while retracting. Keep and add leave the image opaque, idle and
                    // remove leave it transparent, and the arrow sits at 180 only when the
                    // threshold was passed.
                    if (this.isBookmarked) {
                        if (step <= this.pullThreshold) {
                            this.dragState = stateKeep;
                            this.angleState = 0;
                            this.arrowAngle = 0.0f;
                            this.alphaState = 0;
                            this.shadowAlpha = 255;
                            this.shadowPaint.setAlpha(this.shadowAlpha);
                            break;
                        }
                        this.dragState = stateRemove;
                        this.angleState = 0;
                        this.arrowAngle = 180.0f;
                        this.alphaState = 0;
                        this.shadowAlpha = 0;
                        this.shadowPaint.setAlpha(this.shadowAlpha);
                        break;
                    }
                    if (step <= this.pullThreshold) {
                        this.dragState = stateIdle;
                        this.angleState = 0;
                        this.arrowAngle = 0.0f;
                        this.alphaState = 0;
                        this.shadowAlpha = 0;
                        this.shadowPaint.setAlpha(this.shadowAlpha);
                        break;
                    }
                    this.dragState = stateAdd;
                    this.angleState = 0;
                    this.arrowAngle = 180.0f;
                    this.alphaState = 0;
                    this.shadowAlpha = 255;
                    this.shadowPaint.setAlpha(this.shadowAlpha);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A MOVE with no recorded start becomes the start point and moves nothing.
                    if (-1.0f == this.touchDownY) {
                        this.touchDownY = event.getY();
                        this.touchDownX = event.getX();
                        break;
                    }
                    step = (event.getY() - this.touchDownY) / 3.0f;
                    if (step > 0.0f) {
                        // For a bookmarked page only the arrow and page move. Past the threshold
                        // the image fades out and the arrow turns; below it both go back.
                        if (this.isBookmarked) {
                            if (step > this.pullThreshold) {
                                this.alphaState = -1;
                                this.angleState = 1;
                                this.tipText = "松开删除书签";
                            } else {
                                this.alphaState = 1;
                                this.angleState = -1;
                                this.tipText = "下拉删除书签";
                            }
                            // Each position follows the damped step from its base and stops at its
                            // cap; step 500 in a 1000 px view leaves the page at 333.
                            this.arrowY = this.arrowBaseY + step;
                            if (this.arrowY > this.arrowMaxY) {
                                this.arrowY = this.arrowMaxY;
                            }
                            this.pageOffsetY = this.baseOffsetY + step;
                            if (this.pageOffsetY > this.maxOffsetY) {
                                this.pageOffsetY = this.maxOffsetY;
                            }
                            break;
                        }
                        // Unbookmarked: crossing the threshold fades the image in and turns the
                        // arrow, and the image slides down from one height above until it stops at
                        // y 0.
                        if (step > this.pullThreshold) {
                            this.alphaState = 1;
                            this.angleState = 1;
                            this.tipText = "松开添加书签";
                        } else {
                            this.alphaState = -1;
                            this.angleState = -1;
                            this.tipText = "下拉添加书签";
                        }
                        this.bookmarkY = this.bookmarkBaseY + step;
                        if (this.bookmarkY > this.bookmarkMaxY) {
                            this.bookmarkY = this.bookmarkMaxY;
                        }
                        this.arrowY = this.arrowBaseY + step;
                        if (this.arrowY > this.arrowMaxY) {
                            this.arrowY = this.arrowMaxY;
                        }
                        this.pageOffsetY = this.baseOffsetY + step;
                        if (this.pageOffsetY > this.maxOffsetY) {
                            this.pageOffsetY = this.maxOffsetY;
                        }
                        break;
                    }
                    // Upward or zero travel puts the image, arrow and page back at their starting
                    // positions.
                    this.bookmarkY = this.bookmarkBaseY;
                    this.arrowY = this.arrowBaseY;
                    this.pageOffsetY = this.baseOffsetY;
                    break;
                default:
                    break;
            }
            // Each handled event redraws, and onDraw continues any fade or turn set here.
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
            refresh();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean isRefresh = false;
        try {
            // Tiles the background bitmap over the whole view in rows and columns.
            for (float y = 0.0f; y < ((float) this.viewHeight); y += (float) this.bookmarkAddBitmap.getHeight()) {
                for (float x = 0.0f; x < ((float) this.viewWidth); x += (float) this.bookmarkAddBitmap.getWidth()) {
                    canvas.drawBitmap(this.bookmarkAddBitmap, x, y, null);
                }
            }
            // The canvas's own matrix is kept once so it can be restored after the rotated arrow
            // is drawn.
            if (this.canvasMatrix == null) {
                this.canvasMatrix = canvas.getMatrix();
            }
            // The pivot is the centre of the arrow bitmap as drawn on the next line, so the arrow
            // turns in place. setMatrix replaces the canvas matrix rather than combining with it.
            this.arrowMatrix.setRotate(this.arrowAngle, (this.arrowX - ((float) (this.arrowBitmap.getWidth() / 2))) - AppUtils.dip2px(4.0f), (this.arrowY + (this.fontSize / 2.0f)) + AppUtils.dip2px(1.5f));
            canvas.setMatrix(this.arrowMatrix);
            canvas.drawBitmap(this.arrowBitmap, (this.arrowX - ((float) this.arrowBitmap.getWidth())) - AppUtils.dip2px(4.0f), (this.arrowY + ((this.fontSize - ((float) this.arrowBitmap.getHeight())) / 2.0f)) + AppUtils.dip2px(1.5f), null);
            canvas.setMatrix(this.canvasMatrix);
            // The baseline is one font size below arrowY, so the text fills the band between
            // arrowY and arrowY plus fontSize.
            canvas.drawText(this.tipText, this.arrowX, this.arrowY + this.fontSize, this.tipPaint);
            // Shadow tiles run across the width directly above the snapshot's top edge and move
            // with it.
            if (this.shadowBitmap != null) {
                for (float p = this.pageX; p < ((float) this.viewWidth); p += (float) this.shadowBitmap.getWidth()) {
                    canvas.drawBitmap(this.shadowBitmap, p, this.pageOffsetY - ((float) this.shadowBitmap.getHeight()), null);
                }
            }
            canvas.drawBitmap(this.pageBitmap, this.pageX, this.pageOffsetY, null);
            // The delete marker goes down first and pageImage over it with shadowPaint, so
            // shadowAlpha cross-fades between the two images.
            canvas.drawBitmap(this.bookmarkDelBitmap, this.bookmarkX, this.bookmarkY, null);
            canvas.drawBitmap(this.pageImage, this.bookmarkX, this.bookmarkY, this.shadowPaint);
            if (this.releasing) {
                updateDrag();
            } else {
                // A fade out from 255 takes six frames: 205, 155, 105, 55, 5, then -45 clamped to
                // 0. A fade in goes 0 to 250, then 300 clamped to 255.
                if (-1 == this.alphaState) {
                    if (this.shadowAlpha != 0) {
                        this.shadowAlpha -= 50;
                        if (this.shadowAlpha <= 0) {
                            this.alphaState = 0;
                            this.shadowAlpha = 0;
                        }
                        this.shadowPaint.setAlpha(this.shadowAlpha);
                        isRefresh = true;
                    } else {
                        this.alphaState = 0;
                    }
                } else if (1 == this.alphaState) {
                    if (255 != this.shadowAlpha) {
                        this.shadowAlpha += 50;
                        if (this.shadowAlpha >= 255) {
                            this.alphaState = 0;
                            this.shadowAlpha = 255;
                        }
                        this.shadowPaint.setAlpha(this.shadowAlpha);
                        isRefresh = true;
                    } else {
                        this.alphaState = 0;
                    }
                }
                // At 36 degrees per frame a full swing between 0 and 180 takes five frames.
                if (-1 == this.angleState) {
                    if (0.0f != this.arrowAngle) {
                        this.arrowAngle -= 36.0f;
                        if (this.arrowAngle <= 0.0f) {
                            this.angleState = 0;
                            this.arrowAngle = 0.0f;
                        }
                        isRefresh = true;
                    } else {
                        this.angleState = 0;
                    }
                } else if (1 == this.angleState) {
                    if (180.0f != this.arrowAngle) {
                        this.arrowAngle += 36.0f;
                        if (this.arrowAngle >= 180.0f) {
                            this.angleState = 0;
                            this.arrowAngle = 180.0f;
                        }
                        isRefresh = true;
                    } else {
                        this.angleState = 0;
                    }
                }
                // Another invalidate is asked for only while a fade or turn is still running, so
                // the animation stops by itself.
                if (isRefresh) {
                    refresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDrag() {
        // settled is 1 once the page offset has reached 0 or below.
        int settled = ((double) this.pageOffsetY) > 0.0d ? 0 : 1;
        if (settled == 0) {
            // Add and keep leave the bookmark image in place, since the page stays or becomes
            // bookmarked. Idle and remove slide it back up with the arrow and page.
            switch (this.dragState) {
                case stateAdd:
                case stateKeep:
                    this.arrowY -= this.dragStep;
                    this.pageOffsetY -= this.dragStep;
                    // Only the page offset is clamped; bookmarkY and arrowY can go further up, out
                    // of view.
                    if (this.pageOffsetY < 0.0f) {
                        this.pageOffsetY = 0.0f;
                        break;
                    }
                    break;
                case stateIdle:
                case stateRemove:
                    this.bookmarkY -= this.dragStep;
                    this.arrowY -= this.dragStep;
                    this.pageOffsetY -= this.dragStep;
                    if (this.pageOffsetY < 0.0f) {
                        this.pageOffsetY = 0.0f;
                        break;
                    }
                    break;
                default:
                    break;
            }
            // Asks for the next frame, whose onDraw calls back into updateDrag until the page is
            // at the top.
            refresh();
        } else {
            long t = AppUtils.getCurrentTime();
            // No refresh is requested after settling, so this branch runs again only when the view
            // is redrawn for another reason.
            if (t - this.lastRefreshTime >= 300) {
                this.lastRefreshTime = t;
                // true when the pull went past the threshold
                boolean isBookmarked = this.dragState == stateAdd ? true : stateRemove == this.dragState;
                // The task is posted to the activity's main looper instead of running inside
                // onDraw.
                new Handler(this.activity.getMainLooper()).post(new BookmarkUpdateTask(this, isBookmarked));
            }
        }
    }

    /**
     * Draws every run of every line in page order with addPaint, made in init from the reader's
     * text paint. An exception stops the rest of the drawing but keeps what is already drawn.
     */
    private void drawBookmarks(Canvas canvas, ReaderPage page) {
        try {
            int lineCount = page.getLineCount();
            for (int j = 0; j < lineCount; j++) {
                TextLine line = page.getLine(j);
                int elementCount = line.getRunCount();
                for (int i = 0; i < elementCount; i++) {
                    line.getRun(i).draw(canvas, this.addPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a title block only for a chapter at book offset 0, then the running chapter name in
     * the header. maxTextCount assumes each character is as wide as the title text size.
     */
    private void drawChapterTitle(Canvas canvas, ReaderPage page) {
        String chapterName = page.getChapter().getChapterName();
        if (page.getChapter().getBookOffset() == 0) {
            String lineText;
            int maxTextCount = (int) ((this.activity.getPageParams().width - (this.activity.getPageParams().leftMargin * 2.0f)) / this.activity.getPageParams().titlePaint.getTextSize());
            List<String> titleList = new ArrayList<>();
            // Splits the name into at most three lines. With maxTextCount 10, a 25-char name gives
            // 10, 10, 5. A 35-char name gives 10, 10, then the first 9 of the remaining 15 plus
            // "...".
            for (int i = 0; i < 3; i++) {
                if (chapterName.length() <= maxTextCount || i >= 2) {
                    if (chapterName.length() > maxTextCount) {
                        lineText = chapterName.substring(0, maxTextCount - 1) + "...";
                    } else {
                        lineText = chapterName;
                    }
                    titleList.add(lineText);
                    break;
                } else {
                    titleList.add(chapterName.substring(0, maxTextCount));
                    chapterName = chapterName.substring(maxTextCount);
                }
            }
            // Lines are drawn last first. The final line sits at titleTopMargin plus three
            // quarters of the first line's height, and each earlier line a quarter of that height
            // higher.
            for (int j = 0; j < titleList.size(); j++) {
                canvas.drawText(titleList.get((titleList.size() - j) - 1), this.activity.getPageParams().leftMargin, (this.activity.getPageParams().titleTopMargin + ((((float) page.getLine(0).getHeight()) * 3.0f) / 4.0f)) - (((float) j) * (((float) page.getLine(0).getHeight()) / 4.0f)), this.activity.getPageParams().titlePaint);
            }
            // Changes the stroke width of the shared titlePaint, which keeps it after this call.
            this.activity.getPageParams().titlePaint.setStrokeWidth(AppUtils.dip2px(2.0f));
            canvas.drawLine(this.activity.getPageParams().leftMargin, (this.activity.getPageParams().titleTopMargin + this.activity.getPageParams().lineSpacing) + ((((float) page.getLine(0).getHeight()) * 3.0f) / 4.0f), this.activity.getPageParams().width - this.activity.getPageParams().rightMargin, (this.activity.getPageParams().titleTopMargin + this.activity.getPageParams().lineSpacing) + ((((float) page.getLine(0).getHeight()) * 3.0f) / 4.0f), this.activity.getPageParams().titlePaint);
        }
        String runningName = page.getChapter().getChapterName();
        // Width 1080, padding 80 and charWidth 50 allow 20 chars, so a longer name is cut to 20
        // plus "...".
        if (runningName.length() > (this.activity.getPageParams().width - this.activity.getPageParams().horizontalPadding) / this.activity.getPageParams().charWidth) {
            runningName = runningName.substring(0, (int) ((this.activity.getPageParams().width - this.activity.getPageParams().horizontalPadding) / this.activity.getPageParams().charWidth)) + "...";
        }
        this.activity.getPageParams().chapterNamePaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(runningName, this.activity.getPageParams().leftMargin, this.activity.getPageParams().titleTopMargin + this.activity.getPageParams().titleBaseline, this.activity.getPageParams().chapterNamePaint);
    }

    /**
     * Draws index/count at the left margin, the time as HH:mm right-aligned at the right margin,
     * and a battery icon 52dp in from the right margin. footerPaint is left with right alignment
     * and fill style.
     */
    private void drawFooter(Canvas canvas, ReaderPage page) {
        this.activity.getPageParams().footerPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(page.pageIndex + "/" + page.pageCount, this.activity.getPageParams().leftMargin, this.activity.getPageParams().height - this.activity.getPageParams().footerBottom, this.activity.getPageParams().footerPaint);
        this.activity.getPageParams().footerPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(new SimpleDateFormat("HH:mm").format(new Date()), this.activity.getPageParams().width - this.activity.getPageParams().rightMargin, this.activity.getPageParams().height - this.activity.getPageParams().footerBottom, this.activity.getPageParams().footerPaint);
        int batteryWidth = AppUtils.dip2px(16.0f);
        int batteryHeight = AppUtils.dip2px(8.0f);
        int battery_x = (int) ((this.activity.getPageParams().width - this.activity.getPageParams().rightMargin) - ((float) AppUtils.dip2px(52.0f)));
        int battery_y = ((int) (this.activity.getPageParams().height - this.activity.getPageParams().footerBottom)) - batteryHeight;
        int terminalWidth = AppUtils.dip2px(2.0f);
        int terminalHeight = AppUtils.dip2px(3.0f);
        int battery_padding = AppUtils.dip2px(1.0f);
        this.activity.getPageParams().footerPaint.setStrokeWidth(1.0f);
        this.activity.getPageParams().footerPaint.setAntiAlias(true);
        this.activity.getPageParams().footerPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(new Rect(battery_x, battery_y, battery_x + batteryWidth, battery_y + batteryHeight), this.activity.getPageParams().footerPaint);
        // batteryLevel is read as a percentage; at 0 the fill bar is skipped.
        float percent = ((float) BookActivity.batteryLevel) / 100.0f;
        this.activity.getPageParams().footerPaint.setStyle(Paint.Style.FILL);
        if (percent != 0.0f) {
            // The bar spans from 1dp inside the outline to width times percent minus 1dp. A 32 px
            // outline with 2 px padding at level 50 fills x+2 to x+14, and likewise y+2 to y+14
            // for a 16 px height.
            canvas.drawRect(new Rect(battery_x + battery_padding, battery_y + battery_padding, ((int) (((float) batteryWidth) * percent)) + ((battery_x + battery_padding) - (battery_padding * 2)), ((battery_y + battery_padding) + batteryHeight) - (battery_padding * 2)), this.activity.getPageParams().footerPaint);
        }
        // The terminal, 2dp wide and 3dp tall, is attached outside the outline's right side and
        // centred vertically.
        canvas.drawRect(new Rect(battery_x + batteryWidth, ((batteryHeight / 2) + battery_y) - (terminalHeight / 2), (battery_x + batteryWidth) + terminalWidth, (((batteryHeight / 2) + battery_y) - (terminalHeight / 2)) + terminalHeight), this.activity.getPageParams().footerPaint);
    }

    /**
     * Uses postInvalidate, so it can be called from a non-UI thread; the redraw happens later on
     * the UI thread.
     */
    public void refresh() {
        postInvalidate();
    }

    /**
     * Releases the tile, delete-marker and arrow bitmaps and nulls them, so a second call does
     * nothing; pageImage came from the page view and is not touched here.
     */
    public void recycleBitmaps() {
        if (this.bookmarkAddBitmap != null) {
            this.bookmarkAddBitmap.recycle();
            this.bookmarkAddBitmap = null;
        }
        if (this.bookmarkDelBitmap != null) {
            this.bookmarkDelBitmap.recycle();
            this.bookmarkDelBitmap = null;
        }
        if (this.arrowBitmap != null) {
            this.arrowBitmap.recycle();
            this.arrowBitmap = null;
        }
    }
}
