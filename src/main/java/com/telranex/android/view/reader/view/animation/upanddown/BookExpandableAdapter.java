/*
 * Feeds an expandable list that shows a book as one continuous scroll of rendered lines fetched
 * from a remote ReaderInterface service: the group count is the service's page count, each group
 * position is also passed as a chapter index, and each child is one Line. Every remote call
 * follows the same guard: with no service the result is 0 or null, and a RemoteException is
 * reported to errorListener if one is set. setService and setBookInfo both call syncBook, so the
 * book reaches the service whichever setter runs last. getChildView turns each line into one of
 * three row kinds (purchase box, no-network prompt or plain text), with night mode or theme 4
 * selecting night resources.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.database.ChapterDao;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.BookSettingInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.view.reader.BookActivity;

import java.util.List;

/**
 * Extends ReaderLineRenderer, which supplies the context and chapterLoader fields that the
 * constructor assigns.
 */
public class BookExpandableAdapter extends ReaderLineRenderer {

    /**
     * Remote reading service; null until setService, and every method here checks it before use.
     */
    ReaderInterface service;
    /**
     * Only interrupted here, by release.
     */
    Thread loader;
    /**
     * Optional; when null, remote failures are dropped silently, except in getLines, which also
     * prints them.
     */
    ErrorListener errorListener;
    /**
     * Cancelled and cleared by cancelLoad.
     */
    com.telranex.android.view.dialog.LoadingDialog loadingDialog;
    /**
     * The hosting activity, read for the current BookSettingInfo on every row bind and color
     * choice.
     */
    ReaderContract.BookActivityBean activityCallback;

    private final int typeHeader = 1;
    private final int typeBody =2;
    private final int typeFooter = 3;

    /**
     * getChildrenCount reads this without a null check, so it must be set before a service is
     * present.
     */
    private BookInfo bookInfo;

    /**
     * Leaves activityCallback and context unset, so getChildView and applyTextColor need an
     * instance built by the other constructor.
     */
    public BookExpandableAdapter(){

    }

    /**
     * The context must implement BookActivityBean or construction throws; it is also cast to
     * BookActivity, so any other class throws a ClassCastException here.
     */
    public BookExpandableAdapter(Context context){
        if (!(context instanceof ReaderContract.BookActivityBean)) {
            throw new RuntimeException("构造ExpendadbleAdapter的Context必须实现BookActivityBean");
        }

        activityCallback = (ReaderContract.BookActivityBean) context;
        this.context = context;
        this.chapterLoader = (BookActivity) context;
    }

    /**
     * Children are Line objects fetched live from the service; null with no service or when the
     * call fails.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getLine(groupPosition, childPosition);
    }

    public ReaderInterface getService() {
        return service;
    }

    void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Pushing the book here covers the case where setBookInfo ran first.
     */
    public void setService(ReaderInterface service) {
        this.service = service;
        syncBook();
    }

    /**
     * Pushing the book here covers the case where setService ran first.
     */
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        syncBook();
    }

    /**
     * Does nothing until both bookInfo and service are set; once both exist, every later call to
     * either setter wraps the BookInfo in a new Book and sends it again.
     */
    private void syncBook() {
        if (null != bookInfo) {
            try {
                if (null != service) {
                    service.setBook(new Book(bookInfo));
                }
            } catch (RemoteException ex) {
                if (null != errorListener) {
                    errorListener.onError();
                }
            }
        }
    }

    /**
     * getChildType must return values below this count for the list's view recycling to work, so
     * every line type has to fall inside LineType.TYPES.
     */
    @Override
    public int getChildTypeCount() {
        return LineType.TYPES.length;
    }

    /**
     * The type is the line's own type field, or 0 when the line cannot be fetched; getChildView
     * branches on 6 and 8 from this value.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        Line line = getLine(groupPosition, childPosition);
        return null != line ?  line.type : 0;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    /**
     * The shared ReaderSettings is updated first, even with no service, so layout metrics follow
     * the new settings; the list refreshes only when the service accepts them without a
     * RemoteException.
     */
    public void applySettings(BookSettingInfo settings) {
        ReaderSettings.getInstance().applySettings(settings);
        try {
            if (null != service) {
                service.setBookSettings(settings);
                notifyDataSetChanged();
            }
        } catch (RemoteException ex) {
            if (null != errorListener) {
                errorListener.onError();
            }
        }
    }

    /**
     * A result of 0, from a missing service or a failed call, leaves the list empty.
     */
    @Override
    public int getGroupCount() {
        try {
            if (null != service) {
                return service.getPageCount();
            }
        } catch (RemoteException ex) {
            if (null != errorListener) {
                errorListener.onError();
            }
        }
        return 0;
    }

    /**
     * Groups carry no data; getGroupView hides them.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return "";
    }

    /**
     * When the book has no path, the chapter record for this group position is read through a new
     * ChapterDao on each call, and the Chapter is built with that record's getChapterName as its
     * first argument and getChapterId as its third. If no record is found, the book's empty path
     * and a null name are passed on.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            if (null != service) {
                String chapterPath = bookInfo.getBookPath();
                String chapterName = null;
                if(TextUtils.isEmpty(chapterPath)){
                    ChapterDao chapterDao = new ChapterDao();
                    ChapterInfo chapterInfo = chapterDao.getChapter(bookInfo.getBookId(),
                            groupPosition);
                    if (null != chapterInfo) {
                        chapterPath = chapterInfo.getChapterName();
                        chapterName = chapterInfo.getChapterId();
                    }
                }
                return(service.getChapterLineCount(
                        new Chapter(chapterPath, groupPosition, chapterName)));
            }
        } catch (RemoteException ex) {
            if (null != errorListener) {
                errorListener.onError();
            }
        }
        return 0;
    }

    /**
     * Single lookup used by getChild, getChildType and getChildView, so one row bind asks the
     * service for the same line more than once.
     */
    public Line getLine(int groupPosition, int childPosition) {
        try {
            if (null != service) {
                return service.getLine(groupPosition, childPosition);
            }
        } catch (RemoteException ex) {
            if (null != errorListener) {
                errorListener.onError();
            }
        }
        return(null);
    }

    /**
     * Ids are plain positions, matching hasStableIds returning false; a child id is unique only
     * within its group.
     */
    @Override
    public long getGroupId(int groupPosition){
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Returns the service's offset for this child; child 0 yields 0 without asking the service, as
     * does a missing service or a failed call.
     */
    public int getLineHeight(int group, int child) {
        int result = 0;
        if (child != 0) {
            try {
                if (null != service) {
                    result = service.getOffsetAt(group, child);
                }
            } catch (RemoteException ex) {
                if (null != errorListener) {
                    errorListener.onError();
                }
            }
        }
        return result;
    }

    /**
     * Fetches the line at this position, then asks the service for the lines around it.
     */
    public List<Line> getLines(int group, int child) {
        List<Line> result = null;
        Line line;
        // The line may be null and is passed on as is. The result is null with no service or if
        // the remote call fails; the failure is also printed.
        line = this.getLine(group, child);
        try {
            if (null != service) {
                result = service.getLinesAround(line, true);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
            if (null != errorListener) {
                errorListener.onError();
            }
        }
        return(result);
    }

    @Override
    public boolean hasStableIds() {
        return(false);
    }

    /**
     * Group rows are an empty view set to GONE, so only child rows take up space; a recycled view
     * is returned unchanged and keeps that hidden state.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(null == convertView) {
            convertView = new View(parent.getContext());
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Chooses the row kind from the child type: 6 builds the purchase box, 8 the no-network
     * prompt, anything else a LineView that draws the text line. Each kind reuses convertView only
     * when it is the matching view class, keeping its holder in the view's tag.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;
        Line line = getLine(groupPosition, childPosition);
        // 购买框
        if(getChildType(groupPosition, childPosition) == 6) {
            // getChildType gives 6 only for a non-null line, so the line and its chapter are used
            // directly here.
            final Chapter chapter = line.getChapter();
            final OrderHolder holder;
            // A recycled OrderView keeps the height it was given when created; only new rows take
            // line.height.
            if (convertView != null && convertView instanceof OrderView) {
                holder = (OrderHolder) convertView.getTag();
                view = convertView;
            } else {
                holder = new OrderHolder();
                // Inflated without a parent, so the root's own layout params are replaced by the
                // AbsListView params below; the cast requires the layout's root to be an
                // OrderView.
                view = (OrderView) LayoutInflater.from(context).inflate(R.layout.book_updown_order_view, null);
                if (null != line) {
                    view.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(), line.height));
                }
                holder.titleView = (TextView) view.findViewById(R.id.book_order_title_tv);
                holder.balanceView = (TextView) view.findViewById(R.id.book_order_balance_tv);
                holder.priceView = (TextView) view.findViewById(R.id.book_order_price_tv);
                holder.autoBuyBox = (CheckBox) view.findViewById(R.id.book_order_autobuy_cb);
                holder.leftButton = (Button) view.findViewById(R.id.book_order_left_btn);
                holder.rightButton = (Button) view.findViewById(R.id.book_order_right_btn);
                holder.bottomButton = (Button) view.findViewById(R.id.book_order_bottom_btn);
                holder.costPriceView = (TextView) view.findViewById(R.id.book_order_costprice_tv);
                holder.vipIcon = (ImageView) view.findViewById(R.id.book_order_vip_iv);
                holder.rightLayout = (RelativeLayout) view.findViewById(R.id.book_order_right_rl);
                holder.bottomLayout = (RelativeLayout) view.findViewById(R.id.book_order_bottom_rl);
                holder.borrowIcon = (ImageView) view.findViewById(R.id.book_order_borrow_icon);
                holder.topView = (TextView) view.findViewById(R.id.book_order_top_tv);
                holder.titleLine = view.findViewById(R.id.book_order_title_line);
                holder.priceTextView = (TextView) view.findViewById(R.id.book_order_price_text);
                holder.priceCoinView = (TextView) view.findViewById(R.id.book_order_price_coin_a_text);
                holder.balanceTipView = (TextView) view.findViewById(R.id.book_order_balance_tip_tv);
                holder.autoBuyTipView = (TextView) view.findViewById(R.id.book_order_autobuy_tip_tv);
                holder.saleIcon = (ImageView) view.findViewById(R.id.book_order_right_icon_iv);
                view.setTag(holder);
            }

            // 设置章节名称
            holder.titleView.setText(chapter.getName());

            // Night mode and theme 4 both pick night resources; the same test recurs through this
            // method and in applyTextColor.
            if(activityCallback.getBookSettingInfo().isNightMode()
                    || activityCallback.getBookSettingInfo().getTheme() == 4) {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.book_night_h1_color));
            } else {
                holder.titleView.setTextColor(activityCallback.getBookSettingInfo().getFontColor());
            }

            // 价格
            applyTextColor(holder.priceView, 3);
            holder.priceView.setText(chapter.getPrice());

            // 原价
            if (TextUtils.isEmpty(chapter.getCostprice())) {
                holder.costPriceView.setVisibility(View.GONE);
            } else {
                applyTextColor(holder.costPriceView, 2);
                holder.costPriceView.setVisibility(View.VISIBLE);
                // Strike-through is added to the paint's other flags.
                holder.costPriceView.setText(chapter.getCostprice() + AppUtils.getString(R.string.company_coin));
                holder.costPriceView.getPaint().setFlags(holder.costPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // 设置vip
            if(activityCallback.getBookSettingInfo().isNightMode()
                    || activityCallback.getBookSettingInfo().getTheme() == 4) {
                holder.vipIcon.setBackgroundResource(R.drawable.book_order_vip_night);
            } else{
                holder.vipIcon.setBackgroundResource(R.drawable.book_order_vip);
            }

            // vip
            if(chapter.getShowVipFlag() > 0) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }

            // 余额
            applyTextColor(holder.balanceView, 1);
            // Fills the user_balance_start_text format with the chapter's getJindou value first
            // and getJinquan second.
            holder.balanceView.setText(context.getString(
                    R.string.user_balance_start_text, chapter.getJindou(), chapter.getJinquan()));

            // 自动购买
            Drawable checkBoxDrawable;
            if(activityCallback.getBookSettingInfo().isNightMode()
                    || activityCallback.getBookSettingInfo().getTheme() == 4) {
                checkBoxDrawable = context.getResources()
                        .getDrawable(R.drawable.book_order_checkbox_night_selector);
                holder.autoBuyBox.setTextColor(ContextCompat.getColor(context,R.color.book_night_h1_color));
            } else{
                checkBoxDrawable = context.getResources()
                        .getDrawable(R.drawable.book_order_checkbox_selector);
                holder.autoBuyBox.setTextColor(ContextCompat.getColor(context,R.color.comm_text_h1_color));
            }
            // Compound drawables are drawn only within bounds set on them, so the selector is
            // sized to its minimum width and height before it is attached.
            checkBoxDrawable.setBounds(0, 0, checkBoxDrawable.getMinimumWidth(), checkBoxDrawable.getMinimumHeight());
            holder.autoBuyBox.setCompoundDrawables(checkBoxDrawable, null, null, null);
            // The box shows the book's stored auto-buy preference, which AutoBuyCheckListener
            // writes back on change.
            if(PrefUtils.isAutoBuy(line.getBook().getBookId())) {
                holder.autoBuyBox.setChecked(true);
            } else {
                holder.autoBuyBox.setChecked(false);
            }
            holder.autoBuyBox.setOnCheckedChangeListener(new AutoBuyCheckListener(
                    BookExpandableAdapter.this, line));

            // 充值购买按钮
            if (chapter.getNeedRecharge() > 0) {
                holder.leftButton.setText(AppUtils.getString(R.string.wholebookbuy_rechrageandpay));
                if (activityCallback.getBookSettingInfo().isNightMode()
                        || activityCallback.getBookSettingInfo().getTheme() == 4) {
                    holder.leftButton.setBackgroundResource(R.drawable.comm_selector_button_rechargeandpay_order_night);
                    ColorStateList csn = ContextCompat.getColorStateList(context,R.color.book_order_recharge_text_night_selector);
                    holder.leftButton.setTextColor(csn);
                } else {
                    holder.leftButton.setBackgroundResource(R.drawable.comm_selector_button_rechargeandpay_order);
                    ColorStateList csn = ContextCompat.getColorStateList(context,R.color.book_order_recharge_text_selector);
                    holder.leftButton.setTextColor(csn);
                }

                // 充值购买按钮点击事件
                holder.leftButton.setOnClickListener(new RechargeClickListener(
                        BookExpandableAdapter.this, line));
            } else {
                holder.leftButton.setText(AppUtils.getString(R.string.book_order_buy));
                if (activityCallback.getBookSettingInfo().isNightMode()
                        || activityCallback.getBookSettingInfo().getTheme() == 4) {
                    ColorStateList csnBuyBtn = ContextCompat.getColorStateList(context,R.color.book_order_buy_text_night_selector);
                    holder.leftButton.setTextColor(csnBuyBtn);
                    holder.leftButton.setBackgroundResource(R.drawable.comm_selector_button_border_style2_night);
                } else {

                    ColorStateList csnBuyBtn = ContextCompat.getColorStateList(context,R.color.book_order_buy_text_selector);
                    holder.leftButton.setTextColor(csnBuyBtn);
                    holder.leftButton.setBackgroundResource(R.drawable.bookorder_selector_button_border);
                }

                // 购买按钮点击事件
                holder.leftButton.setOnClickListener(new BuyClickListener(
                        BookExpandableAdapter.this, line));
            }

            // The batch-buy area is hidden only when isLastChapter equals 1; any other value shows
            // it.
            if(chapter.getIsLastChapter() != 1) {
                holder.rightLayout.setVisibility(View.VISIBLE);
                if (activityCallback.getBookSettingInfo().isNightMode()
                        || activityCallback.getBookSettingInfo().getTheme() == 4) {
                    ColorStateList csnBuyBtn = ContextCompat.getColorStateList(context,R.color.book_order_buy_text_night_selector);
                    holder.rightButton.setTextColor(csnBuyBtn);
                    holder.rightButton.setBackgroundResource(R.drawable.comm_selector_button_border_style2_night);
                } else {

                    ColorStateList csnBuyBtn = ContextCompat.getColorStateList(context,R.color.book_order_buy_text_selector);
                    holder.rightButton.setTextColor(csnBuyBtn);
                    holder.rightButton.setBackgroundResource(R.drawable.bookorder_selector_button_border);
                }

                holder.rightButton.setOnClickListener(new BatchBuyClickListener(
                        BookExpandableAdapter.this, line));
            } else{
                holder.rightLayout.setVisibility(View.GONE);
            }

            // The library-card area shows when canBorrowed is zero or negative; its click listener
            // sits on the whole layout rather than the bottom button.
            if(chapter.getCanBorrowed() <= 0 ) {
                if(activityCallback.getBookSettingInfo().isNightMode()
                        || activityCallback.getBookSettingInfo().getTheme() == 4) {
                    holder.borrowIcon.setImageResource(R.drawable.book_order_borrow_icon_night);
                    holder.bottomButton.setBackgroundResource(R.drawable.comm_selector_button_style1_night);
                    holder.bottomButton.setTextColor(ContextCompat.getColor(context,R.color.book_night_h1_color));
                } else {
                    holder.borrowIcon.setImageResource(R.drawable.book_order_borrow_icon);
                    holder.bottomButton.setBackgroundResource(R.drawable.bookorder_selector_button_style);
                    holder.bottomButton.setTextColor(ContextCompat.getColor(context,R.color.comm_white));
                }

                holder.bottomLayout.setOnClickListener(new LibraryCardClickListener(
                        BookExpandableAdapter.this, line));
                holder.bottomLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLayout.setVisibility(View.GONE);
            }

            // Only the colors of these labels are set per bind.
            applyTextColor(holder.topView, 1);
            // 价格
            applyTextColor(holder.priceTextView, 1);
            // 购书币
            applyTextColor(holder.priceCoinView, 1);
            // 余额
            applyTextColor(holder.balanceTipView, 2);
            // 自动购买
            applyTextColor(holder.autoBuyTipView, 2);

            if (activityCallback.getBookSettingInfo().isNightMode()
                    || activityCallback.getBookSettingInfo().getTheme() == 4) {
                holder.saleIcon.setBackgroundResource(R.drawable.book_order_sale_night);
                holder.titleLine.setBackgroundColor(ContextCompat.getColor(context,R.color.book_night_h1_color));
            } else {
                holder.saleIcon.setBackgroundResource(R.drawable.book_order_sale);
                holder.titleLine.setBackgroundColor(activityCallback.getBookSettingInfo().getFontColor());
            }

            ((OrderView)view).setLine(line);
        } else if (getChildType(groupPosition, childPosition) == 8) {
            line.getChapter();
            final NoNetHolder holder;
            // Same holder reuse as the purchase box, keyed on NoNetView.
            if (convertView != null && convertView instanceof NoNetView) {
                holder = (NoNetHolder) convertView.getTag();
                view = convertView;
            }else {
                holder = new NoNetHolder();
                view = (NoNetView) LayoutInflater.from(context).inflate(R.layout.book_updown_nonet_view, null);
                if (null != line) {
                    view.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(), line.height));
                }

                holder.button = (Button) view.findViewById(R.id.book_nonet_bottom_btn);
                holder.title = (TextView) view.findViewById(R.id.book_nonet_top_tv);
                view.setTag(holder);
            }

            // Only night mode switches this title's color; theme 4 alone keeps the day color.
            if (activityCallback.getBookSettingInfo().isNightMode()) {
                holder.title.setTextColor(ContextCompat.getColor(context,R.color.book_night_text_color));
            }else {
                holder.title.setTextColor(ContextCompat.getColor(context,R.color.comm_text_h1_color));
            }
            // 按钮点击事件
            holder.button.setOnClickListener(new DownloadClickListener(
                    BookExpandableAdapter.this, line));

            ((NoNetView)view).setLine(line);
        } else {
            // Text lines differ in height, so a recycled LineView has its params height updated
            // whenever it differs from the new line's.
            if (convertView != null && convertView instanceof LineView) {
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView
                        .getLayoutParams();
                if (line != null && lp.height != line.height) {
                    lp.height = line.height;
                    convertView.setLayoutParams(lp);
                }
                view = (LineView) convertView;
            } else{
                // A new row takes the parent's width and the line's height; with a null line no
                // params are set and the view still receives the null line.
                view = new LineView(parent.getContext());
                if (null != line) {
                    view.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth(), line.height));
                }
            }
            ((LineView) view).setLine(line);
        }
        return(view);
    }

    /**
     * No child row is selectable; the buttons and layouts inside the purchase and no-network rows
     * handle their own clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Clears loadingDialog after cancelling it, so a second call skips that step. The loader is stopped
     * every time.
     */
    public void cancelLoad() {
        if (null != loadingDialog) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        release();
    }

    /**
     * The loader reference is kept after interrupting, so each call interrupts the same thread
     * again.
     */
    public void release() {
        if (null != loader) {
            loader.interrupt();
        }
    }



    /**
     * A text row: it draws its line. A LinearLayout skips onDraw unless told otherwise, so
     * dispatchDraw is the hook that draws it.
     */
    public class LineView extends BaseView {

        public LineView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        /**
         * The line is painted after the children, so the text draws on top; a null line leaves the
         * row blank.
         */
        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (null != line) {
                line.drawWithoutScroll(canvas);
            }
        }

    }




    /**
     * Caches the purchase box's subviews in the view's tag so a rebind skips every findViewById
     * lookup.
     */
    private class OrderHolder {
        public TextView titleView;
        public TextView priceView;
        public TextView balanceView;
        public CheckBox autoBuyBox;
        public Button leftButton;
        public Button rightButton;
        public Button bottomButton;
        public TextView costPriceView;
        public ImageView vipIcon;
        public RelativeLayout rightLayout;
        public RelativeLayout bottomLayout;
        public ImageView borrowIcon;
        public TextView topView;
        public View titleLine;
        public TextView priceTextView;
        public TextView priceCoinView;
        public TextView balanceTipView;
        public TextView autoBuyTipView;
        public ImageView saleIcon;
    }

    /**
     * Caches the no-network row's button and title in the view's tag.
     */
    private class NoNetHolder {
        public Button button;
        public TextView title;
    }

    // 1: 正文颜色, 2: 提示颜色, 3: 价格颜色
    private void applyTextColor(TextView textView, int colorIndex){
        // Any other index leaves the text color unchanged.
        switch (colorIndex) {
            case 3:
                if(activityCallback.getBookSettingInfo().isNightMode() || activityCallback
                        .getBookSettingInfo().getTheme() == 4) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.book_night_price_color));
                } else{
                    textView.setTextColor(ContextCompat.getColor(context, R.color.book_order_price));
                }
                break;
            case 1:
                if(activityCallback.getBookSettingInfo().isNightMode() || activityCallback
                        .getBookSettingInfo().getTheme() == 4) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.book_night_h1_color));
                } else{
                    textView.setTextColor(ContextCompat.getColor(context, R.color.comm_text_h1_color));
                }
                break;
            case 2:
                if(activityCallback.getBookSettingInfo().isNightMode() || activityCallback
                        .getBookSettingInfo().getTheme() == 4) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.book_night_h2_color));
                } else{
                    textView.setTextColor(ContextCompat.getColor(context, R.color.comm_text_tip_color));
                }
                break;
            default:
                break;
        }
    }

}
