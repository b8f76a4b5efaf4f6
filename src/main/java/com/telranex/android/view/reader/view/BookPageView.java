/*
 * Renders reader pages into bitmaps and turns touch and key input into page flips, purchase
 * actions, menus, bookmarks and the pull-down and long-press popups. refreshPage and
 * createBackground build a page-sized background and the current, previous and next bitmaps.
 * loadPages redraws those bitmaps from the activity's read state through drawChapterPage and hands
 * them to the PageAnimator, so pageAnimator must be set before it runs. onTouchEvent, handleKey
 * and flipPage share flags such as pressed, flipActive, pageTurning and flipRequested; beginTouch,
 * moveTouch and endTouch drive the animator, and when the needed neighbour bitmap is null the view
 * loads the adjacent chapter instead. Purchase and retry buttons keep their rectangles from the
 * last draw so later touches can be tested against them, and subclasses supply prepareLayout and
 * updatePageView.
 */
package com.telranex.android.view.reader.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.PopupWindow;

import com.android.xiusebook.R;
import com.baidu.android.common.logging.Log;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.account.StatsReporter;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.common.utils.ThemeColors;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.account.LoginTipActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.dialog.BatchBuyDialog;
import com.telranex.android.view.dialog.ChapterBuyDialog;
import com.telranex.android.view.reader.BookActivity;
import com.telranex.android.view.reader.layout.ImageRun;
import com.telranex.android.view.reader.layout.ReaderPage;
import com.telranex.android.view.reader.layout.TextLine;
import com.telranex.android.view.reader.layout.TextRun;
import com.telranex.android.view.reader.view.animation.PageAnimator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 阅读页面视图
 */
@NBSInstrumented
public abstract class BookPageView extends GLSurfaceView {
    /**
     * 章节标题与正文的偏移
     */
    public static float contentOffset = 0.0f;
    /**
     * 回调
     */
    protected CallBackInterface callback;
    /**
     * 本次手指触摸事件
     */
    public MotionEvent lastEvent;
    /**
     * 页面背景图
     */
    public Bitmap backgroundBitmap = null;
    /**
     * 当前使用的书签图片
     */
    public Bitmap bookmarkBitmap = null;
    /**
     * 下一页图片
     */
    public Bitmap nextPageBitmap;
    /**
     * 上一页图片
     */
    public Bitmap prevPageBitmap;
    /**
     * 书签夜间图片
     */
    public Bitmap bookmarkNightBitmap = null;
    /**
     * 书签日间图片
     */
    public Bitmap bookmarkDayBitmap = null;
    /**
     * 按键翻页时模拟触点的边距
     */
    public int flipMargin = AppUtils.dip2px(48);
    /**
     * 页脚时间格式 HH:mm
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * 后退按钮是否按下
     */
    public boolean backKeyDown = false;
    /**
     * 是否翻页中
     */
    public boolean pageTurning = false;
    /**
     * 翻页动画是否进行中
     */
    public boolean flipActive = false;
    /**
     * 是否点击页面中心
     */
    public boolean centerTap = false;
    /**
     * 非正文页是否点击页面中心
     */
    public boolean menuTap = false;
    /**
     * 是否点击书签
     */
    public boolean bookmarkTap = false;
    /**
     * 是否下拉
     */
    public boolean verticalSwipe = false;
    /**
     * 是否横向滑动翻页
     */
    public boolean horizontalSwipe = false;
    /**
     * Distance in pixels a finger must move from the down point before a touch counts as a drag.
     * refreshPage recomputes it from 10 dp so a density change is picked up. onTouchEvent compares
     * both the straight-line distance and single-axis offsets against it, and shouldFlip compares
     * the horizontal drag.
     */
    public int touchSlop = AppUtils.dip2px(10);
    /**
     * Down point of the current gesture, set by beginTouch and by a DOWN while a menu is showing.
     * A plain tap uses this point for its line and run hit test and ends the flip there, not at
     * the UP point.
     */
    public float touchDownX = 0;
    public float touchDownY = 0;
    /**
     * True from a DOWN until the gesture ends or a button handler clears it. While it is true,
     * handleKey swallows every key, and the CANCEL branch resets it so keys work again.
     */
    public boolean pressed = false;
    /**
     * Set by startFlip when the neighbour bitmap for the requested direction is null. While it is
     * set, moveTouch feeds nothing to the animator, and endTouch loads the adjacent chapter in the
     * flipForward direction instead of animating. beginTouch clears it.
     */
    public boolean flipRequested = false;
    /**
     * Direction remembered by startFlip for a flip that needs new content; true means forward.
     * endTouch passes it to openAdjacentChapter.
     */
    public boolean flipForward = true;
    /**
     * Direction of the most recent startFlip call, written whether or not an animation could
     * start.
     */
    public boolean lastFlipForward = false;
    public boolean enabled = true;
    /**
     * 按键翻页中
     */
    private boolean flipInProgress = false;


    /**
     * 长按延迟
     */
    private final int longPressDelay = 1000;

    /**
     * 当前页图片
     */
    public Bitmap currentPageBitmap = null;
    public Bitmap[] pageBitmapCache = new Bitmap[3];
    /**
     * 翻页动画类
     */
    public PageAnimator pageAnimator = null;
    /**
     * 下拉弹窗关闭后需要恢复
     */
    public boolean needsRestore = false;
    /**
     * 延时任务Handler
     */
    private Handler handler = new Handler();
    /**
     * 长按任务
     */
    private Runnable longPressRunnable = new HoldDownRunnable(this);
    /**
     * 下拉视图
     */
    PullBookmarkView pullView;
    /**
     * Popup holding pullView during a pull-down. Its dismissal unlocks touches.
     */
    PopupWindow pullPopup;
    /**
     * 所属阅读Activity
     */
    public BookActivity activity;
    boolean pendingRefresh = false;
    /**
     * 章节购买按钮
     */
    RectF buyChapterRect;
    /**
     * 批量购买按钮
     */
    RectF batchBuyRect;
    /**
     * 章节借阅按钮
     */
    RectF borrowRect;
    /**
     * 重试按钮
     */
    RectF retryRect;
    /**
     * Each of these pressed flags is set by a DOWN inside its button, and drawPaidChapter or
     * drawNoNetwork paints the pressed color on the next loadPages. A MOVE that leaves the button
     * clears the flag, and an UP with the flag still set runs the button's action.
     */
    boolean buyChapterPressed = false;
    /**
     * 批量购买按钮
     */
    boolean batchBuyPressed = false;
    /**
     * 章节借阅按钮
     */
    boolean borrowPressed = false;
    /**
     * 自动购买按钮
     */
    boolean autoBuyPressed = false;
    /**
     * 重试按钮
     */
    boolean retryPressed;
    /**
     * 章节购买对话框
     */
    ChapterBuyDialog buyDialog;
    /**
     * 批量购买对话框
     */
    BatchBuyDialog batchBuyDialog;
    /**
     * 无网络页的章节
     */
    ChapterInfo offlineChapter;
    /**
     * 付费页的章节
     */
    ChapterInfo currentChapter;
    /**
     * 自动购买按钮
     */
    Drawable autoBuyDrawable;
    /**
     * 长按面板的Popup
     */
    private PopupWindow selectPopup;
    /**
     * 长按面板
     */
    TextSelectView selectPanel;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BookPageView(Context context) {
        super(context);
        // SurfaceView turns off its own drawing by default; clearing willNotDraw lets this view
        // draw like an ordinary view.
        setWillNotDraw(false);
        // The context must be the BookActivity, or this cast throws ClassCastException. Every
        // method later reaches page parameters, settings and read state through this field.
        activity = (BookActivity) context;
        // Both bookmark images are decoded once here; refreshPage chooses which one drawBookmark
        // and isBookmarkTap use.
        bookmarkDayBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                R.drawable.book_mark);
        bookmarkNightBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                R.drawable.book_mark_n);
    }

    /**
     * 渲染页面
     */
    public void refreshPage() {
        try {
            // The bookmark image for the current day or night mode is picked before anything is
            // drawn, so pages drawn afterwards match the mode.
            if (activity.getReadSettings().isNightMode()) {
                bookmarkBitmap = bookmarkNightBitmap;
            } else {
                bookmarkBitmap = bookmarkDayBitmap;
            }
            // Pixel sizes are re-derived from their dp values. The background is then rebuilt
            // before prepareLayout, so the subclass lays out against the new background.
            flipMargin = AppUtils.dip2px(48);
            touchSlop = AppUtils.dip2px(10);
            // 重新创建本地背景图
            createBackground();
            prepareLayout();
        } catch (Exception e) {
            // Any failure is only logged, and whatever bitmaps existed before stay in place.
            e.printStackTrace();
        }
    }

    /**
     * 生成背景图
     */
    public void createBackground() {
        try {
            // The previous background is recycled first, and the field stays null until the new
            // bitmap below is created.
            recycleBackground();
            // The background has the page's size and uses ARGB_4444, which takes two bytes per
            // pixel.
            backgroundBitmap = Bitmap.createBitmap((int) activity.getPageParams().width,
                    (int) activity.getPageParams().height, Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(backgroundBitmap);
            // Night mode always fills with ThemeColors.colors[6][0], whatever theme is chosen.
            if (activity.getReadSettings().isNightMode()) {//夜间模式直接改变背景
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(ThemeColors.colors[6][0]);
                c.drawRect(0f, 0f, (int) activity.getPageParams().width,
                        (int) activity.getPageParams().height, paint);
            } else {//主题1的colors第0项为背景图片id，其余主题为背景色
                int theme = activity.getReadSettings().getTheme();
                // Themes 0 and 2 to 5 fill the page with their first color entry. Theme 1 draws an
                // image resource scaled to the page. Any other theme value leaves the new bitmap
                // untouched, so it stays fully transparent.
                switch (theme) {
                    case 0:
                    case 2:
                    case 3:
                    case 4:
                    case 5: {

                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setColor(ThemeColors.colors[theme][0]);
                        c.drawRect(0f, 0f, (int) activity.getPageParams().width,
                                (int) activity.getPageParams().height, paint);
                    }
                    break;
                    case 1: {
                        // The decoded image is scaled to exactly the page size with filtering off
                        // and drawn at the origin. The scaled copy is recycled right after
                        // drawing.
                        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                                ThemeColors.colors[theme][0]);
                        bitmap = Bitmap.createScaledBitmap(bitmap,
                                (int) activity.getPageParams().width, (int) activity.getPageParams().height,
                                false);
                        c.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }

                    break;
                }
            }
            //此时背景图施工完毕初步生成
            currentPageBitmap = Bitmap.createBitmap(backgroundBitmap);
            prevPageBitmap = Bitmap.createBitmap(backgroundBitmap);
            nextPageBitmap = Bitmap.createBitmap(backgroundBitmap);
            // System.gc() only asks the runtime to collect the replaced bitmaps; it guarantees
            // nothing.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //绘制当前页及前后页，clearCache为true时先清空缓存
    public synchronized void loadPages(boolean clearCache) throws Exception {
        // clearCache true drops the read state's cached pages so they are rebuilt. false reuses
        // them, and every call in this class passes false.
        if (clearCache) {
            activity.getReadState().clearCache();//清空缓存
        }
        //读取当前页面
        ReaderPage cp = activity.getReadState().getCurrentPage();
        // With no current page nothing can be shown, so the method throws and callers such as
        // onTouchEvent only log it. In that case the animator is not given new bitmaps.
        if (cp == null) {
            throw new Exception();
        }
        //绘画当前页面
        currentPageBitmap = drawChapterPage(cp, currentPageBitmap);
        // fall back on the background bitmap if we don't have something to display
        Bitmap cur = currentPageBitmap == null ? backgroundBitmap : currentPageBitmap;
        //读取前一页
        Bitmap pp = null;
        try {
            // A missing previous page makes prevPageBitmap null, and startFlip reads that null as
            // a reason to load the previous chapter instead of animating. The animator still
            // receives the background in that slot.
            prevPageBitmap = drawChapterPage(activity.getReadState().getPrevPage(), prevPageBitmap);
            pp = prevPageBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pp == null) {
            pp = backgroundBitmap;
        }
        //读取下一页
        Bitmap np = null;
        try {
            // The next page works the same way: a null nextPageBitmap makes a forward flip load
            // the next chapter, while the animator gets the background.
            nextPageBitmap = drawChapterPage(activity.getReadState().getNextPage(), nextPageBitmap);
            np = nextPageBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (np == null) {
            np = backgroundBitmap;
        }
        //把当前页、后一页、前一页交给翻页动画
        pageAnimator.setPageBitmaps(cur, np, pp);
        // The subclass refreshes with true after the bitmaps change; the cancelled key flip in
        // handleKey is the only caller in this class that passes false.
        updatePageView(true);
    }

    //绘制一页，window为之前绘制过的bitmap，没有时为空
    public synchronized Bitmap drawChapterPage(ReaderPage pb, Bitmap window) {
        Bitmap ret = null;
        try {
            // With a null page the method returns null without touching window. loadPages stores
            // that null, so the caller's reference to its old bitmap is dropped.
            if (pb != null) {
                // A null window gets a fresh copy of the background. The returned bitmap is the
                // one the caller keeps and passes back next time, so each page slot reuses one
                // bitmap.
                if (window == null) {//创建当前页的背景，window还可以作为之后的缓存
                    window = Bitmap.createBitmap(backgroundBitmap);
                }
                Canvas c = new Canvas(window);
                // The background is painted over the whole canvas first, erasing whatever the
                // reused bitmap held.
                drawBackground(c);//绘制背景
                // Chapter number 0 is drawn as the book cover; every other chapter goes through
                // drawContent.
                if (pb.getChapter().getChapterNum() == 0) {
                    //封面直接绘制
                    drawCoverPage(pb, c); //书籍封面
                } else {
                    //绘制其他内容
                    drawContent(c, pb);
                }
                ret = window;//作为缓存返回
            }
        } catch (Exception e) {
            // On an exception the method returns null, even if window was partly drawn.
            e.printStackTrace();
        }
        return ret;
    }

    //绘制封面页，pb指当前页面，c为当前页面画布
    private void drawCoverPage(ReaderPage pb, Canvas c) {
        BookInfo book = activity.getReadState().getBookInfo();
        String title = AppUtils.formatText(pb.getBookName());
        ArrayList<String> listbookname = new ArrayList<String>();
        //确定字号和行数
        float pageWidth = activity.getPageParams().width;
        // index is how many title characters fit on one line when each is 18 dp wide within 80% of
        // the page. On a 1080 px page at 3 px per dp it is 864 / 54 = 16. Titles of up to 8
        // characters use 8; longer titles use the smaller of that count and the title length, so a
        // 12-character title gets 12 and a 20-character title gets 16.
        int index = (int) ((0.8f * pageWidth) / AppUtils.dip2px(18));
        if (title.length() > 8) {
            index = title.length() > index ? index : title.length();
        } else {
            index = 8;
        }
        // The title is cut into at most three lines of index characters. A 20-character title with
        // index 16 gives lines of 16 and 4 characters; characters beyond three full lines are not
        // drawn.
        for (int i = 0; i < 3; i++) {
            if (title.length() <= index) {
                listbookname.add(title);
                break;
            }
            listbookname.add(title.substring(0, index));
            title = title.substring(index);
        }
        // The split is logged at error level on every cover draw.
        Log.e("tag", "index=" + index + ";listbookname.size=" + listbookname.size() + "name="
                + pb.getBookName());
        //绘制书名
        float txtSize = (0.8f * pageWidth) / index;
        activity.getPageParams().coverPaint.setTextSize(txtSize);
        float x = pageWidth * 0.1f;
        float z;
        // A single line is centered on the page, while several lines start at 10% of the width and
        // are left aligned. z later shifts the author block: 0.5 for one line, 0 otherwise.
        if (listbookname.size() == 1) {
            activity.getPageParams().coverPaint.setTextAlign(Paint.Align.CENTER);
            x = activity.getPageParams().width / 2;
            z = 0.5f;
        } else {
            activity.getPageParams().coverPaint.setTextAlign(Paint.Align.LEFT);
            z = 0;
        }
        for (int i = 0; i < listbookname.size(); i++) {
            // The last title line sits at a quarter of the page height. Earlier lines stack upward
            // by one text size plus 5 dp each, so longer titles grow toward the top.
            c.drawText(listbookname.get(i), x,
                    activity.getPageParams().height / 4f - (listbookname.size() - 1 - i)
                            * (AppUtils.dip2px(5) + txtSize),
                    activity.getPageParams().coverPaint);
        }
        //绘制封面作者名字
        float authorSize = (0.7f * pageWidth) / 14;
        activity.getPageParams().coverPaint.setTextAlign(Paint.Align.CENTER);
        activity.getPageParams().coverPaint.setTextSize(authorSize);
        listbookname.clear();
        String text = AppUtils.formatText(book.getBookAuthor());//写入作者
        while (text.length() > 14) {
            listbookname.add(text.substring(0, 14));
            text = text.substring(14);
        }
        listbookname.add(text);
        for (int i = 0; i < listbookname.size(); i++) {
            // The first author line sits below the title baseline by (1 - z) title sizes plus one
            // author size. Each following line is 1.8 author sizes lower.
            c.drawText(listbookname.get(i), activity.getPageParams().width / 2f,
                    activity.getPageParams().height / 4f + (1 - z) * txtSize + authorSize + i * authorSize * 1.8f,
                    activity.getPageParams().coverPaint);
        }
        //书籍版权信息
        String cname = AppUtils.getString(R.string.company_full_name);
        String publishLine = "本书由" + cname + "进行电子版制作与发行";
        txtSize = 0.8f * pageWidth * 0.8f / publishLine.length();
        activity.getPageParams().coverPaint.setTextAlign(Paint.Align.LEFT);
        activity.getPageParams().coverPaint.setTextSize(txtSize);
        listbookname.clear();
        listbookname.add("字数：" + formatWordCount(book.getBookTotalSize()));
        if (!TextUtils.isEmpty(book.getBookCopyrightOwner())) {
            listbookname.add(book.getBookCopyrightOwner());
        }
        listbookname.add(publishLine);
        listbookname.add("版权所有 · 侵权必究");
        // The lines start at two thirds of the page height, 1.5 text sizes apart, and coverMargin
        // from the left edge.
        for (int i = 0; i < listbookname.size(); i++) {
            c.drawText(listbookname.get(i), activity.getPageParams().coverMargin,
                    (float) (activity.getPageParams().height * 2 / 3 + i * txtSize * 1.5),
                    activity.getPageParams().coverPaint);
        }

        // The heading is 1.2 times larger and is placed three base sizes above the block.
        // coverPaint is shared through the page parameters, so it stays left aligned at this size
        // after the method returns.
        activity.getPageParams().coverPaint.setTextSize((float) (txtSize * 1.2));
        c.drawText("版权信息", activity.getPageParams().coverMargin,
                activity.getPageParams().height * 2f / 3 - txtSize * 3, activity.getPageParams().coverPaint);

        //绘制logo
        Bitmap bitmap;
        // Night mode takes the night logo even when theme 4 is set; otherwise theme 4 has its own
        // logo and all other themes use the default one.
        if (activity.getReadSettings().isNightMode()) {
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.logo_cover_night);
        } else if (activity.getReadSettings().getTheme() == 4) {
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.logo_cover_theme_4);
        } else {
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.logo_cover);
        }
        if (bitmap != null) {
            // The logo is centered horizontally with its bottom coverMargin above the page bottom.
            // It is decoded on every cover draw and recycled right after drawing.
            c.drawBitmap(bitmap, (activity.getPageParams().width - bitmap.getWidth()) / 2,
                    activity.getPageParams().height - bitmap.getHeight()
                            - activity.getPageParams().coverMargin, activity.getPageParams().coverPaint);
            bitmap.recycle();
        }
    }

    /*
     * 格式化字数展示形式 万
     */
    private String formatWordCount(int booksize) {

        // Rounds up to whole ten-thousands: 25000 gives "3万", 20000 gives "2万", and 0 gives "0万".
        return (booksize + 9999) / 10000 + "万";
    }

    //绘制背景图
    private void drawBackground(Canvas c) {
        // backgroundBitmap must exist and not be recycled here; otherwise the exception reaches
        // drawChapterPage, which logs it and returns null.
        c.drawBitmap(backgroundBitmap, 0, 0, null);
    }

    /*
        绘制阅读文页
     */
    private void drawContent(Canvas canvas, ReaderPage pb) {

        ArrayList<TextLine> lines = pb.getLines();
        // A page whose only line holds only an image run is drawn as a full-page picture: the
        // image is drawn at page size with the bookmark, but without title or footer.
        if (lines.size() == 1 && lines.get(0).getRunCount() == 1
                && lines.get(0).getRun(0) instanceof ImageRun) {
            ImageRun image = (ImageRun) lines.get(0).getRun(0);
            image.draw(canvas, activity.getPageParams().width, activity.getPageParams().height);
            drawBookmark(canvas, pb);
        } else {
            // draw the subscribe button instead of section text if we're in
            // purchase mode
            if (pb.getChapter().getChapterType() == 2) {
                drawPaidChapter(canvas, pb);
            } else if (pb.getChapter().getChapterType() == 3) {
                drawNoNetwork(canvas, pb);
            } else {
                drawChapterTitle(canvas, pb); // title
                // Each line carries its own position, so lines are drawn with the shared textPaint
                // in index order and null lines are skipped.
                int numLines = pb.getLineCount();
                for (int i = 0; i < numLines; i++) {
                    TextLine line = pb.getLine(i);
                    if (line != null) {
                        line.draw(canvas, activity.getPageParams().textPaint);
                    }

                }
                // The footer and bookmark are drawn last so they sit above the text.
                drawPageFooter(canvas, pb);
                drawBookmark(canvas, pb);
            }
        }
    }

    /**
     * 付费章节购买页
     */
    private void drawPaidChapter(Canvas canvas, ReaderPage pb) {
        // The footer is drawn first and the title second. drawChapterTitle recomputes
        // contentOffset for type 2 pages, and topmargin below reads that value, so the title must
        // be drawn before it.
        drawPageFooter(canvas, pb);
        drawChapterTitle(canvas, pb); // title
        // The chapter is kept so the touch handlers know what the buttons buy, whether it needs a
        // recharge, and which book the auto-buy setting belongs to.
        currentChapter = pb.getChapter();
        int leftmargin = AppUtils.dip2px(20);
        // The vertical layout hangs off contentOffset: the heading sits 30 dp below it and the
        // price line another 115 dp down. Later rows are offsets from price_topmargin.
        int topmargin = (int) contentOffset + AppUtils.dip2px(30);
        int price_topmargin = topmargin + AppUtils.dip2px(115);
        int txtsize = AppUtils.dip2px(15);
        Paint txtpaint = new Paint();
        txtpaint.setTextSize(AppUtils.dip2px(18));
        setPrimaryTextColor(txtpaint);
        txtpaint.setAntiAlias(true);
        // The heading is centered by treating each of its 9 characters as one text size wide.
        canvas.drawText("后续章节为付费章节",
                AppUtils.getScreenWidth() / 2 - 9 * txtpaint.getTextSize() / 2, topmargin, txtpaint);
        txtpaint.setTextSize(txtsize);
        canvas.drawText("价格：", leftmargin, price_topmargin, txtpaint);
        String price = currentChapter.getPrice();
        setPriceColor(txtpaint);
        // The price starts three text sizes in, after the three-character label.
        canvas.drawText(price, leftmargin + txtpaint.getTextSize() * 3f, price_topmargin, txtpaint);
        setPrimaryTextColor(txtpaint);
        String coin = AppUtils.getString(R.string.company_coin);
        // Digits are treated as half a text size wide. For a price of "20" the coin name starts at
        // 3 + 1 = 4 text sizes plus 2 dp.
        canvas.drawText(coin,
                leftmargin + txtpaint.getTextSize() * (3 + price.length() / 2f) + AppUtils.dip2px(2),
                price_topmargin, txtpaint);
        String costprice = null;
        // When there is an original price, it is drawn smaller, gray and struck through after the
        // coin name. setFlags replaces every flag, anti-aliasing included, so a new anti-aliased
        // Paint is made afterwards.
        if (!TextUtils.isEmpty(currentChapter.getCostprice())) {
            costprice = currentChapter.getCostprice();
            setSecondaryTextColor(txtpaint);
            txtpaint.setTextSize(AppUtils.dip2px(12));
            txtpaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            canvas.drawText(costprice + coin,
                    leftmargin + txtsize * (5 + price.length() / 2f) + AppUtils.dip2px(5),
                    price_topmargin - AppUtils.dip2px(1), txtpaint);
            txtpaint = new Paint();
            txtpaint.setTextSize(txtsize);
            setPrimaryTextColor(txtpaint);
            txtpaint.setAntiAlias(true);
        }
        // The VIP badge follows the prices, and its x position also skips the struck price when
        // there is one. Its top is 10 dp above the price baseline.
        if (currentChapter.getShowVipFlag() > 0)// 显示vip标识
        {
            Drawable vip = getResources().getDrawable(R.drawable.book_order_vip);
            if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() == 4) {
                vip = getResources().getDrawable(R.drawable.book_order_vip_night);
            }
            float base;
            if (TextUtils.isEmpty(costprice)) {
                base = leftmargin + ((price.length() / 2f + 5) * txtsize) + AppUtils.dip2px(5);
            } else {
                float base1 = leftmargin + (price.length() / 2f + 5) * txtsize;
                base = base1
                        + (costprice.length() / 2f + 2) * (txtpaint.getTextSize()) + AppUtils.dip2px(5);
            }
            vip.setBounds((int) (base), price_topmargin - AppUtils.dip2px(10),
                    (int) (base) + vip.getMinimumWidth(),
                    vip.getMinimumHeight() + price_topmargin - AppUtils.dip2px(10));
            vip.draw(canvas);
        }
        // The balance line joins both account values with the coin name and the company_quan
        // string, one text size plus 10 dp below the price line.
        String jindou = currentChapter.getAccountJindou();
        String jinquan = currentChapter.getAccountJinquan();
        canvas.drawText("余额：" + jindou + coin + "+" + jinquan + AppUtils.getString(R.string.company_quan),
                leftmargin, price_topmargin + txtpaint.getTextSize() + AppUtils.dip2px(10), txtpaint);
        txtpaint.setTextSize(AppUtils.dip2px(11));
        setSecondaryTextColor(txtpaint);
        // The note is placed after the balance text. Its x position estimates that text's width
        // from the two values at half a character each plus 7.5 fixed characters, in 15 dp units,
        // because the paint is already at 11 dp.
        canvas.drawText("（优先扣除" + AppUtils.getString(R.string.company_quan) + "）",
                ((jindou.length() + jinquan.length()) / 2f + 7.5f) * AppUtils.dip2px(15) + leftmargin
                        + AppUtils.dip2px(8), price_topmargin + txtpaint.getTextSize() + AppUtils.dip2px(10)
                        + AppUtils.dip2px(4), txtpaint);
        // The auto-buy image shows the book's current setting, with dark variants for night mode
        // or theme 4. Its bounds, set below, are the hit area that onTouchEvent tests.
        if (PrefUtils.isAutoBuy(activity.getReadState().getBookInfo().getBookId())) {
            autoBuyDrawable = getResources().getDrawable(R.drawable.book_order_auto_checked_long);
            if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() == 4) {
                autoBuyDrawable = getResources()
                        .getDrawable(R.drawable.book_order_auto_checked_night_long);
            }// 设置背景
        } else {
            autoBuyDrawable = getResources().getDrawable(R.drawable.book_order_auto_def_long);
            if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() == 4) {
                autoBuyDrawable = getResources()
                        .getDrawable(R.drawable.book_order_auto_def_night_long);
            }// 设置背景
        }
        // The auto-buy label baseline is two text sizes plus 25 dp below the price line, and the
        // image's top is placed 25 dp above that baseline.
        float autobuyTop = price_topmargin + txtsize * 2 + AppUtils.dip2px(10) + AppUtils.dip2px(15);
        int autobuyTop_int = (int) autobuyTop - AppUtils.dip2px(25);
        if (autoBuyDrawable != null) {
            autoBuyDrawable.setBounds(leftmargin, autobuyTop_int,
                    autoBuyDrawable.getMinimumWidth() + leftmargin,
                    autoBuyDrawable.getMinimumHeight() + autobuyTop_int);
            autoBuyDrawable.draw(canvas);
        }
        txtpaint.setTextSize(AppUtils.dip2px(13));
        setPrimaryTextColor(txtpaint);
        canvas.drawText("自动购买下一章节", AppUtils.dip2px(14) + leftmargin, autobuyTop, txtpaint);
        setSecondaryTextColor(txtpaint);
        canvas.drawText("（可在阅读器设置里取消）", AppUtils.dip2px(12) + leftmargin
                + 8 * txtpaint.getTextSize() + AppUtils.dip2px(5), autobuyTop, txtpaint);
        // buttoncolor
        txtpaint.setStyle(Paint.Style.STROKE);
        txtpaint.setStrokeWidth(2);
        // The buttons start at the label baseline plus the image height, minus 15 dp.
        float top = (int) autobuyTop + autoBuyDrawable.getMinimumHeight() - AppUtils.dip2px(30)
                + AppUtils.dip2px(15);// 购买按钮top
        float buyrect_width;
        // On the last chapter only the single-chapter button is drawn, across the full width.
        // Otherwise two buttons share the width with one margin between them: a 1080 px screen
        // with a 60 px margin gives (1080 - 180) / 2 = 450 px each, at 60..510 and 570..1020.
        if (currentChapter.getIsLastChapter() == 1) {
            buyrect_width = AppUtils.getScreenWidth() - leftmargin * 2;
        } else {
            buyrect_width = (AppUtils.getScreenWidth() - leftmargin * 3) / 2;
        }

        // The button rectangles are stored in fields for the hit tests in onTouchEvent and are
        // rebuilt on every draw.
        buyChapterRect = new RectF(leftmargin, top, leftmargin + buyrect_width, top + AppUtils.dip2px(44));
        // The outlines are stroked 2 px wide in each button's color, pressed or not, before the
        // labels are filled in.
        setBuyButtonColor(txtpaint, buyChapterPressed);
        canvas.drawRoundRect(buyChapterRect, AppUtils.dip2px(5), AppUtils.dip2px(5), txtpaint);
        txtpaint.setStyle(Paint.Style.STROKE);
        txtpaint.setStrokeWidth(2);
        if (currentChapter.getIsLastChapter() != 1) {
            batchBuyRect = new RectF(AppUtils.getScreenWidth() - leftmargin - buyrect_width, top,
                    AppUtils.getScreenWidth() - leftmargin, top + AppUtils.dip2px(44));
            setGreenButtonColor(txtpaint, batchBuyPressed);
            canvas.drawRoundRect(batchBuyRect, AppUtils.dip2px(5), AppUtils.dip2px(5), txtpaint);
        }
        txtpaint.setTextSize(txtsize);
        txtpaint.setStyle(Paint.Style.FILL);
        // Labels are centered vertically with the font metrics: half the button height minus the
        // midpoint of top and bottom puts the text's middle on the button's middle. Horizontally
        // each label is moved left by half its character count in text sizes, 2.5 for five
        // characters and 2 for four.
        Paint.FontMetricsInt fi = txtpaint.getFontMetricsInt();
        // When a recharge is needed, both the button color and the label switch to the
        // recharge-and-buy form.
        if (currentChapter.getNeedRecharge() > 0)// 余额不够需充值
        {
            setRechargeButtonColor(txtpaint, buyChapterPressed);
            canvas.drawText("充值并购买", buyChapterRect.left + (buyChapterRect.width() / 2 - 2.5f * txtsize),
                    buyChapterRect.top + (buyChapterRect.height() / 2 - (fi.top + fi.bottom) / 2), txtpaint);
        } else {
            setGreenButtonColor(txtpaint, buyChapterPressed);
            canvas.drawText("购买本章", buyChapterRect.left + (buyChapterRect.width() / 2 - 2 * txtsize),
                    buyChapterRect.top + (buyChapterRect.height() / 2 - (fi.top + fi.bottom) / 2), txtpaint);
        }
        if (currentChapter.getIsLastChapter() != 1) {
            setGreenButtonColor(txtpaint, batchBuyPressed);
            canvas.drawText("批量购买", batchBuyRect.left + (batchBuyRect.width() / 2 - 2 * txtsize),
                    batchBuyRect.top + (batchBuyRect.height() / 2 - (fi.top + fi.bottom) / 2), txtpaint);

            // The sale tag overlaps the batch button's top-right corner, pushed 2 px outward past
            // the outline.
            Drawable tip = getResources().getDrawable(R.drawable.book_order_sale);
            if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() == 4) {
                tip = getResources().getDrawable(R.drawable.book_order_sale_night);
            }
            tip.setBounds((int) batchBuyRect.right - tip.getMinimumWidth() + 2,
                    (int) batchBuyRect.top - 2, (int) batchBuyRect.right + 2,
                    (int) batchBuyRect.top + tip.getMinimumHeight() - 2);
            tip.draw(canvas);
        }
        // The borrow row is drawn only when getCanBorrowed() is below 1, 10 dp under the purchase
        // buttons and across the width. The paint is in FILL style by now, so this button is a
        // solid rounded rectangle in the color left by the last label, and its label uses the
        // white text color.
        if (currentChapter.getCanBorrowed() < 1) {
            top = top + AppUtils.dip2px(44) + AppUtils.dip2px(10);
            borrowRect = new RectF(leftmargin, top, AppUtils.getScreenWidth() - leftmargin, top
                    + AppUtils.dip2px(44));
            canvas.drawRoundRect(borrowRect, AppUtils.dip2px(5), AppUtils.dip2px(5), txtpaint);
            // The icon sits 34 dp right of the screen center and 4 dp below the button top, next
            // to the label, which starts two text sizes left of center.
            int left = AppUtils.getScreenWidth() / 2 + AppUtils.dip2px(34);
            int top_int = (int) borrowRect.top + AppUtils.dip2px(4);
            Drawable borrow_drawable = getResources().getDrawable(R.drawable.book_order_borrow_icon);
            if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() == 4) {
                borrow_drawable = getResources().getDrawable(R.drawable.book_order_borrow_icon_night);
            }// 设置背景
            borrow_drawable.setBounds(left, top_int, left + borrow_drawable.getMinimumWidth(), top_int
                    + borrow_drawable.getMinimumHeight());
            borrow_drawable.draw(canvas);
            setWhiteTextColor(txtpaint);
            canvas.drawText("借阅此书", AppUtils.getScreenWidth() / 2 - 2 * txtsize,
                    borrowRect.top + (borrowRect.height() / 2 - (fi.top + fi.bottom) / 2), txtpaint);
        }
    }

    /**
     * 普通字体
     */
    private void setPrimaryTextColor(Paint paint) {
        // Night mode and theme 4 share the dark palette here, as in every color helper below.
        if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() == 4) {
            paint.setColor(ContextCompat.getColor(activity, R.color.book_night_h1_color));
        } else {
            paint.setColor(ContextCompat.getColor(activity, R.color.comm_text_h1_color));
        }

    }

    /**
     * 灰色字体
     */
    private void setSecondaryTextColor(Paint paint) {
        if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() == 4) {
            paint.setColor(ContextCompat.getColor(activity, R.color.book_night_h2_color));
        } else {
            paint.setColor(ContextCompat.getColor(activity, R.color.book_order_h2_color));
        }
    }

    /**
     * 购买本章按钮颜色
     */
    private void setBuyButtonColor(Paint paint, boolean buyChapterPressed) {
        // Recharge colors are used when the current chapter needs a recharge, green ones
        // otherwise. currentChapter must already be set, which drawPaidChapter does before calling
        // this.
        if (currentChapter.getNeedRecharge() > 0)// 余额不够需充值
        {
            setRechargeButtonColor(paint, buyChapterPressed);
        } else {
            setGreenButtonColor(paint, buyChapterPressed);
        }
    }

    /**
     * 绿色按钮
     */
    private void setGreenButtonColor(Paint paint, boolean pressed) {
        if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() == 4) {
            paint.setColor(ContextCompat.getColor(activity, R.color.book_night_grean_def_color));
            // The pressed color replaces the default that was just set.
            if (pressed) {
                paint.setColor(ContextCompat.getColor(activity, R.color.book_night_grean_press_color));
            }
        } else {
            paint.setColor(ContextCompat.getColor(activity, R.color.book_order_green_color));
            if (pressed) {
                paint.setColor(ContextCompat.getColor(activity, R.color.book_order_green_press_color));
            }
        }
    }

    /**
     * 充值按钮颜色
     */
    private void setRechargeButtonColor(Paint paint, boolean pressed) {
        if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() == 4) {
            paint.setColor(ContextCompat.getColor(activity, R.color.book_night_recharge_def_color));
            if (pressed) {
                paint.setColor(ContextCompat.getColor(activity, R.color.book_night_recharge_press_color));
            }
        } else {
            paint.setColor(ContextCompat.getColor(activity, R.color.recharge_lack_button_def));
            if (pressed) {
                paint.setColor(ContextCompat.getColor(activity, R.color.recharge_lack_button_disable));
            }
        }
    }

    /**
     * 书籍价格颜色
     */
    private void setPriceColor(Paint paint) {
        if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() == 4) {
            paint.setColor(ContextCompat.getColor(activity, R.color.book_night_price_color));
        } else {
            paint.setColor(ContextCompat.getColor(activity, R.color.book_order_price));
        }
    }

    /**
     * 白色字体
     */
    private void setWhiteTextColor(Paint paint) {
        // In the dark palette, "white" text uses the same primary color as setPrimaryTextColor.
        if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() == 4) {
            paint.setColor(ContextCompat.getColor(activity, R.color.book_night_h1_color));
        } else {
            paint.setColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    /**
     * 无网络
     */
    private void drawNoNetwork(Canvas canvas, ReaderPage pb) {
        // The chapter is kept so an UP on the retry button can reload it from offset 0.
        offlineChapter = pb.getChapter();
        // The layout uses fixed dp values from the top of the page, not contentOffset, and this
        // page has no title, footer or bookmark.
        int top = AppUtils.dip2px(220);
        int width = AppUtils.dip2px(125);
        int height = AppUtils.dip2px(44);
        String tip = AppUtils.getString(R.string.book_nonet_toptext);
        // A copy of the shared text paint is changed here, so the page text paint keeps its size
        // and color.
        Paint txtpaint = new Paint(activity.getPageParams().textPaint);
        txtpaint.setAntiAlias(true);
        txtpaint.setTextSize(AppUtils.dip2px(16));
        txtpaint.setFakeBoldText(true);

        if (activity.getReadSettings().isNightMode() || activity.getReadSettings().getTheme() == 4) {
            txtpaint.setColor(ContextCompat.getColor(activity, R.color.book_night_text_color));
        } else {
            txtpaint.setColor(ContextCompat.getColor(activity, R.color.comm_text_h1_color));
        }
        // The tip is centered by treating each character as one text size wide.
        canvas.drawText(tip, AppUtils.getScreenWidth() / 2 - tip.length() * txtpaint.getTextSize() / 2, top,
                txtpaint);
        // The button color is green, and retryPressed selects the pressed shade.
        setGreenButtonColor(txtpaint, retryPressed);
        // 按钮色
        int retryTop = (int) (top + (int) txtpaint.getTextSize() + AppUtils.dip2px(20));
        int retryLeft = AppUtils.getScreenWidth() / 2 - width / 2;
        retryRect = new RectF(retryLeft, retryTop, retryLeft + width, retryTop + height);
        canvas.drawRoundRect(retryRect, AppUtils.dip2px(5), AppUtils.dip2px(5), txtpaint);
        // 按钮内的字
        txtpaint.setTextSize(AppUtils.dip2px(15));
        setWhiteTextColor(txtpaint);
        Paint.FontMetricsInt fontMetrics = txtpaint.getFontMetricsInt();
        String txt = AppUtils.getString(R.string.comment_refresh_label);
        // The label starts one text size left of center and is centered vertically with the font
        // metrics, the same way as the purchase buttons.
        canvas.drawText(txt, AppUtils.getScreenWidth() / 2 - txtpaint.getTextSize(), retryRect.top
                + (retryRect.height() / 2 - (fontMetrics.bottom + fontMetrics.top) / 2), txtpaint);
    }

    /**
     * 绘制书签
     */
    private void drawBookmark(Canvas canvas, ReaderPage pb) {
        try {
            // 章节开始处没书签
            if (pb.isBookmarked()
                    && !(pb.getChapter().getBookOffset() == 0 && -1 == pb.getChapter().getChapterType())) {
                // The image hangs from the top edge with its right side 20 dp from the page edge;
                // isBookmarkTap tests the same area.
                canvas.drawBitmap(bookmarkBitmap, activity.getPageParams().width - bookmarkBitmap.getWidth()
                        - AppUtils.dip2px(20), 0, null);
            }
        } catch (Exception e) {
            // A missing or recycled bookmark image throws here and is only logged, so the page is
            // drawn without it.
            e.printStackTrace();
        }
    }

    /**
     * Works out contentOffset for a chapter title without drawing it. It uses the same line math
     * as drawChapterTitle, but with the page line spacing and the raw name. index is how many
     * title-size characters fit between the side margins; a 1080 px page with 60 px margins and a
     * 60 px title size gives 16.
     */
    public void computeContentOffset(ChapterInfo chapterItem) {
        String orgName = chapterItem.getChapterName();
        int index = (int) ((activity.getPageParams().width - 2 * activity.getPageParams().leftMargin) / activity
                .getPageParams().titlePaint.getTextSize());
        float baseline = (float) (activity.getPageParams().titleTopMargin
                + activity.getPageParams().charWidth + 3.24 * activity.getPageParams().lineSpacing);
        float txtSize = activity.getPageParams().titlePaint.getTextSize();
        // The title takes ceil(length / index) lines, capped at 3: a 20-character name with index
        // 16 needs 2 lines, and an empty name gives 0.
        int linenum = (int) Math.ceil(orgName.length() * 1.0 / index);
        linenum = linenum > 3 ? 3 : linenum;
        float[] baseline_ = new float[3];
        float chapternametop;
        if (linenum != 0) {
            // The first baseline is one text size down, and each next one is a line spacing plus a
            // text size further. With size 60 and spacing 20, two lines give 60 and 140.
            for (int i = 0; i < linenum; i++) {
                if (i == 0) {
                    baseline_[i] = txtSize;
                } else {
                    baseline_[i] = baseline_[i - 1] + (activity.getPageParams().lineSpacing + txtSize);
                }
            }
            // chapternametop is the last baseline plus the fixed top baseline plus 1.3 line
            // spacings; with no lines, one text size takes the place of the last baseline.
            chapternametop = baseline_[linenum - 1] + baseline
                    + activity.getPageParams().lineSpacing * 1.3f;
        } else {
            chapternametop = baseline + txtSize + activity.getPageParams().lineSpacing * 1.3f;
        }
        // contentOffset adds 2.5 line spacings. The field is static, so every page view shares the
        // latest value.
        contentOffset = chapternametop + 2.5f * activity.getPageParams().lineSpacing;
    }

    /**
     * Draws the small running chapter name on every content page. The first page of a type 0
     * chapter, and any type 2 page, also gets the large wrapped title with a rule under it, and
     * contentOffset is updated.
     */
    public void drawChapterTitle(Canvas canvas, ReaderPage pb) {
        // nice looking title page, only executed for the first page of the
        // chapter
        ChapterInfo chapter = pb.getChapter();
        String cname = chapter.getChapterName();
        try {
            String orgName = cname;
            // && binds tighter than ||, so this reads as (offset 0 and type 0) or type 2; every
            // purchase page gets the large title.
            if (pb.getChapter().getBookOffset() == 0
                    && pb.getChapter().getChapterType() == 0
                    || pb.getChapter().getChapterType() == 2) {
                // replaceAll makes one non-overlapping pass, so four spaces become two. The loop
                // repeats until no double space remains, so a run of any length ends as one space.
                while (orgName.contains("  ")) {
                    orgName = orgName.replaceAll("  ", " ");
                }
                float linespace = activity.getPageParams().lineSpacing;
                // Purchase pages set their own size of 1.3 x 18 dp and a tighter spacing of 0.7 x
                // 18 dp. The size, and in the dark modes the color, stay on the shared titlePaint
                // after this method.
                if (pb.getChapter().getChapterType() == 2) {
                    activity.getPageParams().titlePaint.setTextSize(AppUtils.dip2px(18) * 1.3f);
                    if (activity.getReadSettings().isNightMode()
                            || activity.getReadSettings().getTheme() == 4) {
                        activity.getPageParams().titlePaint
                                .setColor(ContextCompat.getColor(activity, R.color.book_night_h1_color));
                    }
                    linespace = (int) (AppUtils.dip2px(18) * 0.7);// 间距
                }
                orgName = AppUtils.formatText(orgName);
                // index counts how many title-size characters fit between the side margins.
                // linenum, capped at 3, decides where the rule goes.
                int index = (int) ((activity.getPageParams().width - 2 * activity.getPageParams().leftMargin) / activity
                        .getPageParams().titlePaint.getTextSize());
                float baseline = (float) (activity.getPageParams().titleTopMargin
                        + activity.getPageParams().charWidth + 3.24 * linespace);
                float txtSize = activity.getPageParams().titlePaint.getTextSize();
                int linenum = (int) Math.ceil(orgName.length() * 1.0 / index);
                linenum = linenum > 3 ? 3 : linenum;
                float[] baseline_ = new float[3];
                float line_baseline;
                if (linenum != 0) {
                    for (int i = 0; i < linenum; i++) {
                        if (i == 0) {
                            baseline_[i] = txtSize;
                        } else {
                            baseline_[i] = baseline_[i - 1] + (txtSize + linespace);
                        }
                    }

                    // The rule sits 1.3 spacings below the last title baseline.
                    line_baseline = 1.3f * linespace + (baseline_[linenum - 1] + baseline);
                } else {
                    line_baseline = 1.3f * linespace + (baseline + txtSize);
                }
                // 标题最多三行，超出部分以省略号结尾
                ArrayList<String> listText = new ArrayList<String>();
                int k = 0;
                // Up to two full lines of index characters are taken. If the rest is still too
                // long, the third line keeps index - 1 characters plus "...". With index 16, a
                // 40-character name gives 16, 16 and 8 characters; a 50-character name gives 16,
                // 16, and 15 characters with an ellipsis.
                while (k < 3) {
                    if (orgName.length() > index && k < 2) {
                        listText.add(orgName.substring(0, index));
                        orgName = orgName.substring(index);
                        k++;
                    } else if (orgName.length() > index) {
                        index = index - 1;
                        orgName = orgName.substring(0, index) + "...";
                        listText.add(orgName);
                        break;
                    } else {
                        listText.add(orgName);
                        break;
                    }
                }
                for (int i = 0; i < listText.size(); i++) {
                    canvas.drawText(listText.get(i), activity.getPageParams().leftMargin, baseline_[i]
                            + baseline, activity.getPageParams().titlePaint);
                }
                // The 1 dp stroke width stays set on titlePaint for later text.
                activity.getPageParams().titlePaint.setStrokeWidth(AppUtils.dip2px(1));// 设置画笔粗细
                canvas.drawLine(activity.getPageParams().leftMargin, line_baseline,
                        activity.getPageParams().width - activity.getPageParams().rightMargin,
                        line_baseline, activity.getPageParams().titlePaint);

                // contentOffset moves 3.62 spacings below the rule, and drawPaidChapter positions
                // its heading from this value.
                contentOffset = 3.62f * linespace + line_baseline;
            }
            int index = (int) ((activity.getPageParams().width - activity.getPageParams().horizontalPadding) / activity
                    .getPageParams().charWidth);
            if (orgName.length() > index) {
                orgName = orgName.substring(0, index) + "...";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The running header is cut to 20 characters plus "..."; a null or empty name skips the
        // cut.
        if (!TextUtils.isEmpty(cname)) {
            if (cname.length() > 20) {
                cname = cname.substring(0, 20) + "...";
            }
        }
        activity.getPageParams().chapterNamePaint.setTextAlign(Paint.Align.LEFT);
        // It is drawn on every content page, left aligned and 2 dp above the title baseline from
        // the page parameters, whether or not the large title was drawn.
        canvas.drawText(cname, activity.getPageParams().leftMargin, activity.getPageParams().titleTopMargin
                + activity.getPageParams().titleBaseline - AppUtils.dip2px(2),
                activity.getPageParams().chapterNamePaint);
    }

    /**
     * Draws the footer on one baseline, footerBottom above the page bottom: the position in the
     * chapter on the left, the current time on the right, and a battery gauge left of the time.
     */
    private void drawPageFooter(Canvas canvas, ReaderPage pb) {
        // page number and clock in the bottom left and right
        activity.getPageParams().footerPaint.setTextAlign(Paint.Align.LEFT);
        if (pb.getChapter().getChapterType() == 2) {
            // 付费章节购买页底部为1/1
            canvas.drawText("1/1", activity.getPageParams().leftMargin,
                    activity.getPageParams().height - activity.getPageParams().footerBottom,
                    activity.getPageParams().footerPaint);
        } else {
            // Other pages show pageIndex/pageCount as stored on the page.
            canvas.drawText(pb.pageIndex + "/" + pb.pageCount, activity.getPageParams().leftMargin,
                    activity.getPageParams().height - activity.getPageParams().footerBottom,
                    activity.getPageParams().footerPaint);
        }

        activity.getPageParams().footerPaint.setTextAlign(Paint.Align.RIGHT);
        // The time is taken when the page is drawn, so it only changes when the page is redrawn.
        canvas.drawText(timeFormat.format(new Date()),
                activity.getPageParams().width - activity.getPageParams().rightMargin,
                activity.getPageParams().height - activity.getPageParams().footerBottom,
                activity.getPageParams().footerPaint);

        // battery
        final int BATTERY_WIDTH = AppUtils.dip2px(16);
        final int BATTERY_HEIGHT = AppUtils.dip2px(8);
        // The gauge's left edge is 52 dp left of the right margin, and its bottom sits on the
        // footer baseline.
        int batteryLeft = (int) (activity.getPageParams().width - activity.getPageParams().rightMargin - AppUtils
                .dip2px(52));
        int batteryTop = (int) (activity.getPageParams().height - activity.getPageParams().footerBottom)
                - BATTERY_HEIGHT;
        final int BATTERY_TERMINAL_WIDTH = AppUtils.dip2px(2);
        final int BATTERY_TERMINAL_HEIGHT = AppUtils.dip2px(3);
        final int BATTERY_PADDING = AppUtils.dip2px(1);
        // This is the shared footerPaint itself, not a copy. Its stroke width, anti-aliasing and
        // style stay changed after this method, and it ends in FILL style.
        Paint rect_paint = activity.getPageParams().footerPaint;
        rect_paint.setStrokeWidth(1);
        rect_paint.setAntiAlias(true);
        rect_paint.setStyle(Paint.Style.STROKE);

        Rect rect = new Rect(batteryLeft, batteryTop, batteryLeft + BATTERY_WIDTH, batteryTop
                + BATTERY_HEIGHT);
        canvas.drawRect(rect, rect_paint);
        // The fill shows BookActivity.batteryLevel as a percentage, inset by the padding on each
        // side. With a 48 px frame and 3 px padding, 50 gives an 18 px fill and 100 gives 42 px. 0
        // draws no fill.
        float batteryFraction = BookActivity.batteryLevel / 100f;
        rect_paint.setStyle(Paint.Style.FILL);
        if (batteryFraction != 0) {
            int fillLeft = batteryLeft + BATTERY_PADDING;
            int fillTop = batteryTop + BATTERY_PADDING;
            rect = new Rect(fillLeft, fillTop, (int) (batteryFraction * BATTERY_WIDTH) + (fillLeft)
                    - BATTERY_PADDING * 2, fillTop + BATTERY_HEIGHT - BATTERY_PADDING * 2);
            canvas.drawRect(rect, rect_paint);
        }

        // The terminal nub is 2 x 3 dp, touching the frame's right side and centered on its
        // height.
        int terminalLeft = batteryLeft + (BATTERY_WIDTH);
        int terminalTop = (batteryTop + BATTERY_HEIGHT / 2) - BATTERY_TERMINAL_HEIGHT / 2;
        rect = new Rect(terminalLeft, terminalTop, terminalLeft + BATTERY_TERMINAL_WIDTH, terminalTop
                + BATTERY_TERMINAL_HEIGHT);
        canvas.drawRect(rect, rect_paint);
    }

    /**
     * 是否点击页面中心
     */
    public boolean isCenterTap(MotionEvent ev) {
        // The page is split into a 3 x 3 grid and only the middle cell counts. On 1080 x 1920, a
        // touch at (600, 900) gives 1800 / 1080 = 1.67 and 2700 / 1920 = 1.41, both truncated to
        // cell (1, 1).
        float x = ev.getX();
        float y = ev.getY();
        int xp = (int) (x * 3.0f / activity.getPageParams().width);
        int yp = (int) (y * 3.0f / activity.getPageParams().height);
        return yp == 1 && xp == 1;
    }


    /**
     * Only a bookmarked current page has a hit area: the bookmark image's rectangle, 20 dp in from
     * the right edge and starting at the top, with its borders excluded. Unlike drawBookmark, it
     * has no exception for the chapter start.
     */
    public boolean isBookmarkTap(MotionEvent ev) {
        if (activity.getReadState().getCurrentPage().isBookmarked()) {
            float x = ev.getX();
            float y = ev.getY();
            if (x > activity.getPageParams().width - bookmarkBitmap.getWidth() - AppUtils.dip2px(20)
                    && x < activity.getPageParams().width - AppUtils.dip2px(20) && y > 0
                    && y < bookmarkBitmap.getHeight()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 各翻页方式处理函数
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            boolean handled = false;
            // The event is stored before any check, so it holds every event this view receives,
            // including those the lock conditions ignore.
            lastEvent = ev;
            // Touches are ignored while lockPanel is visible, while a flip animation runs, or while
            // flipLocked is set. flipLocked is set by a pull-down and cleared in onPullPopupDismissed.
            // Returning true in every case keeps the MOVE and UP events of each gesture coming to
            // this view.
            if (activity.lockPanel.getVisibility() != View.VISIBLE && !this.flipActive
                    && !this.activity.flipLocked) {
                // During speech only DOWN matters: it shows the speaker bar when no menu is open
                // and closes all menus otherwise. No page turns happen.
                if (activity.isSpeaking()) {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN
                            && !activity.getMenuController().isAnyShowing()) {
                        activity.getMenuController().showSpeakerBar();
                    } else if (ev.getAction() == MotionEvent.ACTION_DOWN
                            && activity.getMenuController().isAnyShowing()) {
                        //朗读状态收起菜单
                        activity.getMenuController().dismissAll(true);
                    }
                } else {
                    // With a menu open, a DOWN only records the point and the UP closes the menus,
                    // so the tap that closes a menu never turns the page.
                    if (activity.getMenuController().isAnyShowing()) {//菜单是否显示
                        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                            touchDownX = ev.getX();
                            touchDownY = ev.getY();
                        }
                        if (ev.getAction() == MotionEvent.ACTION_UP) {
                            activity.getMenuController().dismissAll(true);
                        }
                    } else {
                        // touchSwitch labels the switch so a tap on an image run or a link can
                        // leave it from inside the nested loops.
                        touchSwitch:
                        switch (ev.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                //手指触屏
                                pressed = true;
                                //得到当前页的章节类型
                                if (activity.getReadState().getCurrentPage().getChapter().getChapterType() == 0) {
                                    PrefUtils.putBoolean("isOFFBookMarkKey", false);

                                    if (isCenterTap(ev)) {//点击正文中心
                                        // Each branch still calls beginTouch, so a center or
                                        // bookmark touch that turns into a drag can still become a
                                        // flip.
                                        this.centerTap = true;
                                        beginTouch(ev.getX(), ev.getY());
                                    } else if (isBookmarkTap(ev)) {//点击书签
                                        bookmarkTap = true;
                                        beginTouch(ev.getX(), ev.getY());
                                    } else {
                                        beginTouch(ev.getX(), ev.getY());//翻页记录点击位置
                                    }
                                } else if (2 == activity.getReadState().getCurrentPage()
                                        .getChapter().getChapterType()) {
                                    // 需要购买
                                    if (buyChapterRect != null && buyChapterRect.contains(ev.getX(), ev.getY())) {
                                        this.buyChapterPressed = true;
                                        loadPages(false);
                                    } else if (batchBuyRect != null
                                            && batchBuyRect.contains(ev.getX(), ev.getY())) {
                                        batchBuyPressed = true;
                                        loadPages(false);
                                    } else if (borrowRect != null
                                            && borrowRect.contains(ev.getX(), ev.getY())) {
                                        borrowPressed = true;
                                        loadPages(false);
                                    } else if (autoBuyDrawable != null
                                            && autoBuyDrawable.getBounds().contains((int) ev.getX(),
                                                    (int) ev.getY())) {
                                        autoBuyPressed = true;
                                    } else {
                                        if (isCenterTap(ev)) {
                                            menuTap = true;
                                        }
                                        beginTouch(ev.getX(), ev.getY());
                                    }
                                } else if (3 == activity.getReadState()
                                        .getCurrentPage().getChapter().getChapterType()) {
                                    // 无网络
                                    if (retryRect != null && retryRect.contains(ev.getX(), ev.getY())) {
                                        retryPressed = true;
                                        loadPages(false);
                                    } else {
                                        if (isCenterTap(ev)) {
                                            menuTap = true;
                                        }
                                        beginTouch(ev.getX(), ev.getY());
                                    }
                                } else {
                                    if (isCenterTap(ev)) {
                                        menuTap = true;
                                    }
                                    beginTouch(ev.getX(), ev.getY());
                                }
                                //长按
                                handler.removeCallbacks(longPressRunnable);//去除长按
                                handler.postDelayed(longPressRunnable, longPressDelay);//发送长按消息进入处理
                                break;
                            case MotionEvent.ACTION_UP:
                                //当手指抬起时去除长按事件
                                handler.removeCallbacks(longPressRunnable);
                                // Button presses are handled before plain taps. Each branch clears
                                // its own flag and pressed, then redraws so the button shows as
                                // released.
                                if (buyChapterPressed) {
                                    // 需要购买
                                    if (currentChapter.getNeedRecharge() > 0)// 余额不够需充值
                                    {
                                        // A user status of 0 sends the reader to the login tip
                                        // screen instead of buying, on both the recharge path and
                                        // the direct-buy path.
                                        StatisticsUtils.onEvent("Purchasechapter_singlechapter_recharge");
                                        if (currentChapter.getUserStatus() != null
                                                && currentChapter.getUserStatus() == 0) {
                                            Intent intent = new Intent(activity, LoginTipActivity.class);
                                            activity.startActivity(intent);
                                        } else {
                                            // Any dialog still open from an earlier press is
                                            // cancelled first, so only one buy dialog exists; its
                                            // callback receives this view.
                                            if (buyDialog != null) {
                                                buyDialog.cancel();
                                                buyDialog = null;
                                            }
                                            buyDialog = new ChapterBuyDialog(activity,
                                                    1, new ChapterBuyReloadCallback(
                                                            BookPageView.this));
                                            buyDialog.show();
                                        }
                                    } else {
                                        StatisticsUtils.onEvent("Purchasechapter_singlechapter_buy");
                                        if (currentChapter.getUserStatus() != null
                                                && currentChapter.getUserStatus() == 0) {
                                            Intent intent = new Intent(activity, LoginTipActivity.class);
                                            activity.startActivity(intent);
                                        } else {
                                            // A direct purchase passes the book's auto-buy
                                            // preference along with the chapter.
                                            new UserTaskManager().buyChapter(activity,
                                                    currentChapter.getBookID(), currentChapter.getChapterId(),
                                                    PrefUtils.isAutoBuy(currentChapter.getBookID()), false,
                                                    true, null);
                                        }
                                    }
                                    buyChapterPressed = false;
                                    pressed = false;
                                    loadPages(false);
                                } else if (batchBuyPressed) {// 批量购买
                                    StatisticsUtils.onEvent("Purchasechapter_chapters");
                                    // The batch dialog is rebuilt each time for the current book
                                    // and chapter; refreshBatch refreshes it while this field
                                    // still references it.
                                    if (batchBuyDialog != null) {
                                        batchBuyDialog.cancel();
                                        batchBuyDialog = null;
                                    }
                                    batchBuyDialog = new BatchBuyDialog(activity, activity.getReadState()
                                            .getBookInfo(), currentChapter, new BatchBuyReloadCallback(
                                            BookPageView.this));
                                    batchBuyDialog.show();
                                    batchBuyPressed = false;
                                    pressed = false;
                                    loadPages(false);
                                } else if (borrowPressed) {// 借阅按钮
                                    StatisticsUtils.onEvent("LlibraryCard_purchasechapter_click");
                                    // Borrowing goes through the bookshelf manager, with a
                                    // callback that receives this view.
                                    BookshelfManager.getInstance().borrowBook(activity,
                                            activity.getReadState().getBookInfo(),
                                            new BorrowReloadCallback(BookPageView.this));
                                    borrowPressed = false;
                                    pressed = false;
                                    loadPages(false);
                                } else if (autoBuyPressed) {// 自动购买下一章
                                    // The auto-buy preference is flipped for the whole book, the
                                    // redraw swaps the checkbox image, and a toast confirms the
                                    // change.
                                    boolean autobuy = PrefUtils.isAutoBuy(activity.getReadState().getBookInfo()
                                            .getBookId());
                                    PrefUtils.setAutoBuy(activity.getReadState().getBookInfo().getBookId(),
                                            !autobuy);
                                    autoBuyPressed = false;
                                    pressed = false;
                                    loadPages(false);
                                    AppUtils.showToast(
                                            AppUtils.getString(R.string.book_order_autobuy_toast), false);
                                } else if (retryPressed)// 重试
                                {
                                    // Retry reloads the chapter saved by drawNoNetwork from its
                                    // start.
                                    activity.loadChapter(offlineChapter.getChapterNum(),
                                            offlineChapter.getChapterId(), 0, true, false);// 重新加载该章
                                    retryPressed = false;
                                    pressed = false;
                                    loadPages(false);
                                } else if (pressed)// 按钮点击已各自重置了pressed，这里只处理普通点击
                                {
                                    pressed = false;
                                    // While the long-press panel counts as showing, UP only ends
                                    // the gesture. A panel without a popup (no selection) is
                                    // dropped here, which makes isSelectPanelShowing false again.
                                    if (isSelectPanelShowing()) {
                                        if (selectPopup == null) {
                                            selectPanel = null;
                                        }
                                        break;
                                    }
                                    // A center tap opens the menu only on text chapters; on other
                                    // types, menuTap handles the center in the last branch.
                                    if (this.centerTap)//单击中心
                                    {
                                        this.centerTap = false;
                                        if (activity.getReadState().getCurrentPage().getChapter()
                                                .getChapterType() == 0) {
                                            activity.getMenuController().showMenu(false);
                                        }
                                    } else if (bookmarkTap)// 点击书签
                                    {
                                        // The bookmark is toggled on the current page, and the
                                        // redraw makes the image appear or disappear.
                                        bookmarkTap = false;
                                        if (activity.getReadState().getCurrentPage().getChapter()
                                                .getChapterType() == 0) {
                                            activity.getReadState().toggleBookmark(true);
                                            loadPages(false);
                                        }
                                    } else if (verticalSwipe)//下拉
                                    {
                                        // The UP is forwarded to pullView, which showPullPopup
                                        // created when the drag turned into a pull.
                                        this.verticalSwipe = false;
                                        if (activity.getReadState().getCurrentPage().getChapter()
                                                .getChapterType() == 0) {
                                            activity.flipLocked = true;
                                            pullView.handleTouch(ev);
                                        }
                                    } else if (horizontalSwipe)//左右翻页
                                    {
                                        // A drag that crossed touchSlop finishes the flip at the
                                        // lift point.
                                        endTouch(ev.getX(), ev.getY());
                                    } else {
                                        // A plain tap first hit-tests the down point: it finds the
                                        // line whose vertical span contains touchDownY, then the
                                        // run whose horizontal span contains touchDownX. Only the
                                        // first matching line is checked.
                                        ReaderPage page = activity.getReadState().getCurrentPage();//当前页面
                                        if (page != null) {
                                            for (int i = 0; i < page.getLineCount(); i++) {
                                                TextLine line = page.getLine(i);//得到当前行

                                                if (touchDownY >= line.getTop()
                                                        && touchDownY <= line.getTop() + line.getHeight())//判断出按点击的行
                                                {
                                                    for (int j = 0; j < line.getRunCount(); j++) {
                                                        TextRun run = line.getRun(j);//得到当前段
                                                        //判断出按点击的段
                                                        if (touchDownX >= run.getX() && touchDownX <= run.getX() + run.getWidth()) {
                                                            // An image run may consume the tap, and a run with a
                                                            // non-empty link opens it; both leave the switch, so
                                                            // no flip follows. A run that does neither ends the
                                                            // search and lets the tap turn the page.
                                                            if (run instanceof ImageRun) {
                                                                handled = ((ImageRun) run).onTouch(ev);
                                                                if (handled) {
                                                                    break touchSwitch;
                                                                }
                                                            } else if (run.getLink() != null
                                                                    && run.getLink().length() > 0) {//链接
                                                                activity.openLink(run.getLink());
                                                                break touchSwitch;
                                                            }
                                                            handled = false;
                                                            break;
                                                        }
                                                    }

                                                    break;
                                                }
                                            }
                                            //非正文页点击中心打开菜单
                                            if (menuTap) {
                                                menuTap = false;
                                                PrefUtils.putBoolean("isOFFBookMarkKey", true);

                                                activity.getMenuController().showMenu(false);//呼出菜单
                                                handled = true;
                                            }
                                        }
                                        // An unhandled tap ends the flip at the down point, so the
                                        // half of the page that was touched decides the direction.
                                        if (!handled) {
                                            endTouch(touchDownX, touchDownY);
                                        }
                                    }
                                    // This resets the flag for the next gesture. The break out of
                                    // touchSwitch above skips it, but horizontalSwipe is already
                                    // false on that path.
                                    horizontalSwipe = false;
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // While a button is pressed, moves only check whether the finger
                                // has left it. Leaving clears the press and redraws the released
                                // color, so the following UP does nothing. The auto-buy image has
                                // no pressed look, so it is not redrawn.
                                if (buyChapterPressed) {// 购买按钮
                                    if (!buyChapterRect.contains(ev.getX(), ev.getY())) {
                                        buyChapterPressed = false;
                                        loadPages(false);// 重绘以恢复按钮状态
                                        pressed = false;
                                    }
                                    break;
                                } else if (batchBuyPressed) {// 批量购买按钮
                                    if (!batchBuyRect.contains(ev.getX(), ev.getY())) {
                                        batchBuyPressed = false;
                                        loadPages(false);// 重绘以恢复按钮状态
                                        pressed = false;
                                    }
                                    break;
                                } else if (borrowPressed) {// 借阅按钮
                                    if (!borrowRect.contains(ev.getX(), ev.getY())) {
                                        borrowPressed = false;
                                        loadPages(false);
                                        // 重绘以恢复按钮状态
                                        pressed = false;
                                    }
                                    break;
                                } else if (autoBuyPressed) {
                                    if (!autoBuyDrawable.getBounds().contains((int) ev.getX(),
                                            (int) ev.getY())) {
                                        autoBuyPressed = false;
                                        pressed = false;
                                    }
                                    break;
                                } else if (retryPressed) {// 重试按钮
                                    if (retryRect != null && !retryRect.contains(ev.getX(), ev.getY())) {
                                        retryPressed = false;
                                        loadPages(false);
                                        // 重绘以恢复按钮状态
                                        pressed = false;
                                    }
                                    break;
                                }
                                // Moves are ignored while the long-press panel counts as showing.
                                if (!isSelectPanelShowing()) {
                                    float dist = (float) Math
                                            .hypot(ev.getX() - touchDownX, ev.getY() - touchDownY);
                                    // The long press is cancelled once the finger leaves the slop
                                    // circle or a horizontal swipe is under way.
                                    if (horizontalSwipe || dist > touchSlop) {
                                        handler.removeCallbacks(longPressRunnable);// 去掉长按
                                    }
                                    // Moves of an ongoing pull-down go straight to pullView.
                                    if (verticalSwipe) {
                                        pullView.handleTouch(ev);
                                    } else if (!horizontalSwipe && dist <= touchSlop
                                            && ev.getEventTime() - ev.getDownTime() > longPressDelay) {
                                        // 原地按住超过1秒
                                        if (activity.getReadState().getCurrentPage().getChapter()
                                                .getChapterType() == 0) {
                                            // A finger held within touchSlop for more than
                                            // longPressDelay ms also opens the selection panel
                                            // from here on text chapters, and the posted
                                            // long-press task is removed.
                                            handler.removeCallbacks(longPressRunnable);
                                            showSelectPopup();
                                        }
                                    } else if (this.centerTap) {
                                        // Center, menu and bookmark taps are dropped once the
                                        // finger moves past touchSlop. While any of them is set,
                                        // the drag checks below are skipped, so a drag starts on
                                        // the next move.
                                        if (dist > touchSlop) {
                                            this.centerTap = false;
                                        }
                                    } else if (this.menuTap) {
                                        if (dist > touchSlop) {
                                            this.menuTap = false;
                                        }
                                    } else if (this.bookmarkTap) {
                                        if (dist > touchSlop) {
                                            this.bookmarkTap = false;
                                        }
                                    } else if (this.pressed) {
                                        // x is the absolute horizontal offset and y the signed
                                        // vertical one, so only downward drags count as a pull.
                                        float x = Math.abs(ev.getX() - touchDownX);
                                        float y = ev.getY() - touchDownY;
                                        // A mostly vertical downward drag on a text chapter starts
                                        // the pull-down: the popup is shown, and a copy of this
                                        // move relabelled as DOWN starts the gesture inside
                                        // pullView.
                                        if (!horizontalSwipe && x < touchSlop && y >= touchSlop) {
                                            // 向下拖动
                                            if (activity.getReadState().getCurrentPage().getChapter()
                                                    .getChapterType() == 0) {
                                                verticalSwipe = true;
                                                showPullPopup();
                                                MotionEvent copy = MotionEvent.obtain(ev);
                                                copy.setAction(MotionEvent.ACTION_DOWN);
                                                pullView.handleTouch(copy);
                                            }
                                        } else if (!this.horizontalSwipe) {
                                            //阅读模式
                                            switch (activity.getReadSettings().getFlipPageModel()) {
                                                case 0:
                                                    if (x > touchSlop) {
                                                        horizontalSwipe = true;
                                                        moveTouch(ev.getX(), ev.getY());

                                                    }
                                                    break;
                                                case 1:
                                                    if (x > touchSlop) {
                                                        horizontalSwipe = true;
                                                        moveTouch(ev.getX(), ev.getY());

                                                    }
                                                    break;
                                                default:
                                                    if (x > touchSlop) {
                                                        horizontalSwipe = true;
                                                        moveTouch(ev.getX(), ev.getY());

                                                    }
                                                    break;
                                            }
                                        } else {
                                            // Once a swipe is under way, every move goes to the
                                            // animator.
                                            moveTouch(ev.getX(), ev.getY());
                                        }

                                    }
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                // A cancelled gesture leaves nothing pressed, so keys work again.
                                pressed = buyChapterPressed = batchBuyPressed = borrowPressed = autoBuyPressed = retryPressed = false;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    //按下时记录触点并通知翻页动画
    private boolean beginTouch(float x, float y) {
        // Starts a new flip gesture. It clears the flags left by the last gesture so shouldFlip
        // picks a fresh direction, records the down point and tells the animator. It always
        // returns true.
        this.flipActive = false;
        touchDownX = x;
        touchDownY = y;
        pageTurning = false;
        flipRequested = false;
        pageAnimator.onTouchDown(x, y);
        return true;
    }

    //触碰翻页
    private boolean moveTouch(float x, float y) {
        // shouldFlip chooses the direction on the first call of a gesture; after that, pageTurning
        // makes it return true and the animator follows the finger. If the neighbour page was
        // missing, flipRequested stays set and moves are not forwarded.
        if (!flipRequested && shouldFlip(x, y)) {
            pageAnimator.onTouchMove(x, y);
        }
        return true;
    }

    //点击移动结束执行
    private boolean endTouch(float x, float y) {
        // When a flip can run, the animator finishes it and flipActive is set, which makes
        // onTouchEvent ignore touches. Otherwise the adjacent chapter is loaded in the stored
        // flipForward direction, with no animation.
        if (!flipRequested && shouldFlip(x, y)) {
            this.flipActive = true;
            pageAnimator.onTouchUp(x, y);
        } else {
            this.flipActive = false;
            openAdjacentChapter(flipForward);
        }
        return true;
    }

    /**
     * Chooses the flip direction once per gesture, while pageTurning is false, and returns false
     * only when startFlip finds no bitmap for that direction. (int)(x * 2 / width) is 0 for the
     * left half and 1 for the right; on 1080 px, x = 700 gives 1.
     */
    private boolean shouldFlip(float x, float y) {
        boolean result = true;
        try {
            if (!pageTurning) {
                switch (activity.getReadSettings().getFlipPageModel()) {
                    // Model 0 and the default model behave the same. The right half always goes
                    // forward. In the left half, a drag right past touchSlop goes back and a drag
                    // left goes forward; a tap goes forward only in left-flip mode outside
                    // flipPage, and goes back otherwise.
                    case 0:
                        switch ((int) (x * 2.0f / activity.getPageParams().width)) { // 屏幕左半或右半
                            case 0:
                                float dragx = x - touchDownX;

                                if (dragx > touchSlop) {
                                    if (!startFlip(false)) {
                                        result = false;
                                    }
                                } else if (dragx < -touchSlop) {
                                    if (!startFlip(true)) {
                                        result = false;
                                    }
                                } else if (activity.getReadSettings().isLeftFlipPageMode() && !flipInProgress) {

                                    if (!startFlip(true)) {
                                        result = false;
                                    }
                                } else {
                                    if (!startFlip(false)) {
                                        result = false;
                                    }
                                }
                                break;
                            case 1:
                                if (!startFlip(true)) {
                                    result = false;
                                }
                                break;
                        }

                        break;
                    // Model 1 looks at the drag first, wherever it started, so a right drag in the
                    // right half goes back. Only a near-stationary touch falls back to the
                    // half-page rule.
                    case 1:
                        float dragx = x - touchDownX;

                        if (dragx > touchSlop) {
                            if (!startFlip(false)) {
                                result = false;
                            }
                        } else if (dragx < -touchSlop) {
                            if (!startFlip(true)) {
                                result = false;
                            }
                        } else {
                            switch ((int) (x * 2.0f / activity.getPageParams().width)) {
                                case 0:
                                    if (activity.getReadSettings().isLeftFlipPageMode()
                                            && !flipInProgress) {
                                        if (!startFlip(true)) {
                                            result = false;
                                        }
                                    } else {
                                        if (!startFlip(false)) {
                                            result = false;
                                        }
                                    }
                                    break;
                                case 1:
                                    if (!startFlip(true)) {
                                        result = false;
                                    }
                                    break;
                            }
                        }
                        break;
                    default:
                        switch ((int) (x * 2.0f / activity.getPageParams().width)) { // 屏幕左半或右半
                            case 0:
                                float draggingdx = x - touchDownX;

                                if (draggingdx > touchSlop) {
                                    if (!startFlip(false)) {
                                        result = false;
                                    }
                                } else if (draggingdx < -touchSlop) {
                                    if (!startFlip(true)) {
                                        result = false;
                                    }
                                } else if (activity.getReadSettings().isLeftFlipPageMode() && !flipInProgress) {

                                    if (!startFlip(true)) {
                                        result = false;
                                    }
                                } else {
                                    if (!startFlip(false)) {
                                        result = false;
                                    }
                                }
                                break;
                            case 1:
                                if (!startFlip(true)) {
                                    result = false;
                                }
                                break;
                        }
                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean startFlip(boolean isForward) {
        this.lastFlipForward = isForward;
        if (isForward) {
            // Direction true animates only when nextPageBitmap exists, and loadPages draws that
            // bitmap from getNextPage(). drawChapterPage returns null when there is no such page,
            // so a null here means the view must load new content before it can flip.
            if (nextPageBitmap != null) {
                pageTurning = true;
                pageAnimator.flipPage(isForward);
                return true;
            }
            // otherwise we have to open a new section and
            // we'll start the flip when we're ready
            this.flipForward = isForward;
            flipRequested = true;
            flipActive = false;
            return false;
        } else {
            // Going back mirrors the forward case with prevPageBitmap, which is null when the read
            // state had no previous page.
            if (prevPageBitmap != null) {
                pageTurning = true;
                pageAnimator.flipPage(isForward);
                return true;
            }
            // otherwise we have to open a new section and
            // we'll start the flip when we're ready
            this.flipForward = isForward;
            flipRequested = true;
            flipActive = false;
            return false;
        }
    }

    /**
     * Loads content when no animation is possible. Without a current page it reloads the pending
     * chapter by type: type 0 at its saved book offset, types -1 and 1 from offset 0 (type 1 with
     * the last flag true). Other types load nothing.
     */
    private void openAdjacentChapter(boolean forward) {
        ReaderPage page = activity.getReadState().getCurrentPage();
        if (page == null)// 没有当前页时重新加载待加载的章节
        {
            ChapterInfo chapter = activity.getReadState().getPendingChapter();
            if (chapter.getChapterType() == 0) {

                activity.loadChapter(chapter.getChapterNum(),
                        chapter.getChapterId(), chapter.getBookOffset(), true, false);
            } else if (-1 == chapter.getChapterType()) {
                activity.loadChapter(chapter.getChapterNum(), chapter.getChapterId(), 0, true, false);
            } else if (1 == chapter.getChapterType()) {
                activity.loadChapter(chapter.getChapterNum(), chapter.getChapterId(), 0,
                        true, true);
            }
            return;
        }
        int chapterNum = page.getChapter().getChapterNum();
        // Forward in a text chapter continues right after the current page: with pageOffset 300
        // and bookOffset 0 it loads offset 301 of the same chapter. From the last page, or from
        // any non-text chapter, it moves to the next chapter number with an empty id and offset 0.
        if (forward) {//向后翻页
            ChapterInfo chapter = page.getChapter();
            if (chapter.getChapterType() == 0) {//普通翻页
                if (page.isLastPage()) {
                    activity.loadChapter(++chapterNum, "", 0, true, false);
                } else {
                    activity.loadChapter(chapter.getChapterNum(), chapter.getChapterId(),
                            page.getPageOffset() + chapter.getBookOffset() + 1, true, false);
                }
            } else {
                activity.loadChapter(++chapterNum, "", 0, true, false);
            }
        } else {
            // Backward always loads the previous chapter number with an empty id and offset 0,
            // with the two flags the reverse of the forward call.
            activity.loadChapter(chapterNum - 1, "", 0, false, true);
        }
    }

    /**
     * Returns true when the key is consumed and false to let the caller give it to the system.
     * Volume keys are passed on when volume flipping is off, and BACK and MENU ups often return
     * false.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        boolean result = true;
        // With the lock panel shown, keys other than BACK are consumed and only logged.
        if (activity.lockPanel.getVisibility() == View.VISIBLE && keyCode != KeyEvent.KEYCODE_BACK) {
            StatisticsUtils.onEvent("reader_freeend_back");
        } else {
            activity.lockPanel.getVisibility();
            try {
                // While a touch is pressed, every key is swallowed with result true.
                if (!pressed) {
                    // While the selection panel is open, any key event only closes it.
                    if (isSelectPanelShowing()) {
                        dismissSelectPopup();
                    } else if (pageAnimator != null && flipActive
                            && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
                        pageAnimator.cancelFlip();
                        flipActive = false;
                        updatePageView(false);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            // BACK acts at UP only when its DOWN was seen here, so an UP whose
                            // DOWN went elsewhere does nothing.
                            case KeyEvent.KEYCODE_BACK:
                                backKeyDown = true;
                                break;
                            // Volume DOWN events are consumed when volume flipping is on, so the
                            // system volume does not change; the flip itself waits for UP.
                            case KeyEvent.KEYCODE_VOLUME_UP:
                                if (!activity.getReadSettings().isFlipVolume()) {
                                    result = false;
                                }//没有在设置中打开音量翻页
                                break;
                            case KeyEvent.KEYCODE_VOLUME_DOWN:
                                if (!activity.getReadSettings().isFlipVolume()) {
                                    result = false;
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (backKeyDown) {
                                    // When the menu controller is not loading, BACK first closes
                                    // any open menus. Otherwise pending stats are flushed; then a
                                    // purchase page shows the give-up dialog and stays in the
                                    // reader, and any other page hides the lock panel or exits.
                                    if (!activity.getMenuController().isLoading) {
                                        if (activity.getMenuController().isAnyShowing()) {
                                            activity.getMenuController().dismissAll(true);
                                            break;
                                        }
                                        StatsReporter.INSTANCE.flush();
                                        try {
                                            if (activity.getReadState().getCurrentPage().getChapter()
                                                    .getChapterType() == 2) {
                                                StatisticsUtils
                                                        .onEvent("Purchasechapter_return");// 从需要购买页面返回
                                                DialogPushHelper.showGiveUpTaskDialog(activity, true);
                                                break;
                                            }
                                        } catch (Exception e) {
                                        }

                                        // 如果菜单显示，按下该按钮隐藏
                                        if (activity.getMenuController().isAnyShowing()) {
                                            activity.getMenuController().dismissAll(true);
                                        } else if (activity.lockPanel.getVisibility() == View.VISIBLE) {
                                            activity.lockPanel.setVisibility(View.GONE);
                                            activity.getMenuController().dismissAll(true);
                                        } else {
                                            activity.exitReader();
                                        }
                                        // result false reports BACK as unconsumed after these
                                        // actions.
                                        result = false;
                                        break;
                                    }
                                    // 朗读中后退退出朗读
                                    activity.stopSpeech(true);
                                    // When the menu controller is loading, BACK stops speech and
                                    // closes the menus instead.
                                    activity.getMenuController().dismissAll(true);
                                }
                                backKeyDown = false;
                                break;
                            case KeyEvent.KEYCODE_VOLUME_UP:
                                // Volume up flips back and volume down flips forward, only with no
                                // flip running, no menu open and nothing loading. Otherwise the
                                // key is still consumed.
                                if (activity.getReadSettings().isFlipVolume()) {
                                    if (!flipActive && !activity.getMenuController().isAnyShowing()
                                            && !activity.getMenuController().isLoading) {
                                        flipPage(false);
                                    }
                                    break;
                                }
                                result = false;
                                break;
                            case KeyEvent.KEYCODE_VOLUME_DOWN:
                                if (activity.getReadSettings().isFlipVolume()) {
                                    if (!flipActive && !activity.getMenuController().isAnyShowing()
                                            && !activity.getMenuController().isLoading) {
                                        flipPage(true);
                                    }
                                    break;
                                }
                                result = false;
                                break;
                            case KeyEvent.KEYCODE_MENU:
                                // MENU toggles the menu, or shows the speaker bar during speech,
                                // only on text chapters while nothing is loading. It always
                                // returns false.
                                if (activity.getReadState().getCurrentPage().getChapter().getChapterType() == 0
                                        && !activity.getMenuController().isLoading) {
                                    if (activity.getMenuController().isAnyShowing()) {
                                        activity.getMenuController().dismissAll(true);
                                    } else if (activity.isSpeaking()) {
                                        activity.getMenuController().showSpeakerBar();
                                    } else {
                                        activity.getMenuController().showMenu(false);
                                    }
                                }
                                result = false;
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Turns a page from a key by faking a tap. flipInProgress is set for the duration so
     * shouldFlip ignores left-flip mode, and the finally block clears it even on failure.
     */
    public void flipPage(boolean forward) {
        this.flipInProgress = true;
        try {
            float x;
            float y;
            switch (activity.getReadSettings().getFlipPageModel()) {
                case 0:
                    // The point is two flipMargins in from the right or left edge and one
                    // flipMargin above the bottom. On a 1080 x 1920 page with flipMargin 144 px,
                    // forward uses (792, 1776) in the right half and backward uses (288, 1776) in
                    // the left. All models use the same points.
                    if (forward) {
                        x = activity.getPageParams().width - (flipMargin * 2);
                        y = activity.getPageParams().height - flipMargin;
                    } else {
                        x = flipMargin * 2;
                        y = activity.getPageParams().height - flipMargin;
                    }

                    break;
                case 1:
                    if (forward) {
                        x = activity.getPageParams().width - (flipMargin * 2);
                        y = activity.getPageParams().height - flipMargin;
                    } else {
                        x = flipMargin * 2;
                        y = activity.getPageParams().height - flipMargin;
                    }

                    break;
                default:
                    if (forward) {
                        x = activity.getPageParams().width - (flipMargin * 2);
                        y = activity.getPageParams().height - flipMargin;
                    } else {
                        x = flipMargin * 2;
                        y = activity.getPageParams().height - flipMargin;
                    }
                    break;
            }
            // beginTouch and endTouch at the same point give zero drag, so only the half of the
            // page picks the direction. endTouch then either animates or loads the adjacent
            // chapter.
            beginTouch(x, y);
            endTouch(x, y);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            this.flipInProgress = false;
        }

    }

    /**
     * 显示下拉视图
     */
    public void showPullPopup() {
        // A new popup is made each time it is not showing, while pullView is reused. It sits just
        // below the status bar.
        if (pullPopup == null || !pullPopup.isShowing()) {
            if (pullView == null) {
                pullView = new PullBookmarkView(activity, this);
            }
            pullPopup = new PopupWindow(pullView, (int) activity.getPageParams().width,
                    (int) activity.getPageParams().height);
            pullPopup
                    .showAtLocation(this, Gravity.TOP | Gravity.LEFT, 0, activity.getPageParams().statusBarHeight);
            // Before Android N, the popup is updated right after it is shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                pullPopup.update();
            }
            // The dismiss listener is attached after showing, on each newly made popup.
            pullPopup.setOnDismissListener(new PullPopupDismissListener(this));
        }
    }

    /** Ends the pull-down bookmark: its popup closes, and the next pull starts with a new view. */
    public void dismissPullPopup() {
        if (pullPopup != null && pullPopup.isShowing()) {
            pullPopup.dismiss();
        }
        if (pullView != null) {
            // The pull view's bitmaps are recycled before the reference is dropped.
            pullView.recycleBitmaps();
            pullView = null;
        }
    }

    /**
     * Indicate whether the pull popup is being shown
     */
    public boolean isPullPopupShowing() {
        return (pullPopup != null && pullPopup.isShowing());
    }

    /**
     * Ends the pull gesture on dismissal. needsRestore records whether a popup reference was still
     * held, and restoreAfterPull consumes that flag.
     */
    public void onPullPopupDismissed() {
        this.verticalSwipe = false;
        activity.flipLocked = false;
        if (pullPopup != null) {
            needsRestore = true;
        } else {
            needsRestore = false;
        }
    }

    /**
     * Restores at most once per dismissal: the flag is cleared before a PullRestoreTask is posted
     * to run 100 ms later.
     */
    public void restoreAfterPull() {
        if (needsRestore) {
            needsRestore = false;
            handler.postDelayed(new PullRestoreTask(this), 100);
        }
    }

    /**
     * 显示长按面板
     */
    public void showSelectPopup() {
        // A new panel is built on each long press. Only a panel with a selection gets a full-page
        // popup anchored at the bottom. Without a selection, selectPanel stays set with no popup,
        // and isSelectPanelShowing counts that as showing.
        this.selectPanel = new TextSelectView(activity, this, new SelectPopupCloseListener(
                BookPageView.this));
        if (this.selectPanel.hasSelection) {
            this.selectPopup = new PopupWindow(selectPanel, (int) activity.getPageParams().width,
                    (int) activity.getPageParams().height);
            this.selectPopup.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                selectPopup.update();
            }
            this.selectPopup.setOnDismissListener(new PopupDismissListener(BookPageView.this));
            // finishSelection runs after the popup and its dismiss listener are in place.
            selectPanel.finishSelection();
        }
    }

    public boolean isSelectPanelShowing() {
        // True for a panel without a selection, which blocks touch moves until the UP drops it, or
        // for a popup that is visible.
        return ((selectPanel != null && !selectPanel.hasSelection) || (selectPopup != null && selectPopup.isShowing()));
    }

    public void dismissSelectPopup() {
        // Only the popup is closed and dropped. selectPanel is kept, so a panel without a
        // selection still counts as showing.
        if (this.selectPopup != null) {
            selectPopup.dismiss();
            this.selectPopup = null;
        }
    }

    // Garbage Collection and Bitmap Methods
    public void recycleAll() {
        // Frees the bookmark image in use, the background and the page bitmaps; any exception is
        // only logged.
        try {
            recycleBookmark();
            recycleBackground();
            recycleAllPages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recycleBackground() {
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    public void recycleBookmark() {
        // This recycles the image in use, which is the same object as bookmarkDayBitmap or
        // bookmarkNightBitmap; those fields keep their references.
        if (bookmarkBitmap != null) {
            bookmarkBitmap.recycle();
            bookmarkBitmap = null;
        }
    }

    public void recycleAllPages() {
        // The background is recycled here too, and the null check skips it when recycleBackground
        // already ran.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (nextPageBitmap != null) {
            nextPageBitmap.recycle();
            nextPageBitmap = null;
        }
        if (prevPageBitmap != null) {
            prevPageBitmap.recycle();
            prevPageBitmap = null;
        }
        if (currentPageBitmap != null) {
            currentPageBitmap.recycle();
            currentPageBitmap = null;
        }
        System.gc();
    }

    public void setCallback(CallBackInterface callback) {
        this.callback = callback;
    }

    /**
     * Subclasses lay out their page display; refreshPage calls this after the background has been
     * rebuilt.
     */
    public abstract void prepareLayout();

    /**
     * Subclasses show the bitmaps handed to the animator; loadPages passes true, and a cancelled
     * key flip passes false.
     */
    public abstract void updatePageView(boolean t);

    public void refreshChapter() {
        // Closes any open single-chapter dialog, refreshes the batch dialog, then reloads the
        // purchase page's chapter from its first page. If no purchase page has been drawn yet,
        // only the dialogs are handled.
        if (buyDialog != null) {
            buyDialog.cancel();// 关闭仍存在的购买对话框
            buyDialog = null;
        }
        refreshBatch();
        if (currentChapter != null) {
            activity.loadChapter(currentChapter.getChapterNum(), currentChapter.getChapterId(), 0, true,
                    false);// 跳到第一页

        }
    }

    public void refreshBatch() {
        // Refreshes the batch dialog in place when one has been created; the dialog is not shown
        // again.
        if (batchBuyDialog != null) {
            batchBuyDialog.refresh();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Logs to standard output and to the app log. While the activity is not finishing,
        // GLSurfaceView.onResume is called before the superclass handles the destruction.
        System.out.println("surfaceDestroyed");
        AppUtils.log("surfaceDestroyed");
        if (!activity.isFinishing()) {
            AppUtils.log("GLSurfaceView onResume");
            super.onResume();
        }
        super.surfaceDestroyed(holder);
    }
}
