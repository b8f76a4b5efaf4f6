/*
 * Shows a full-screen popup of share buttons for QQ friends, QQ Zone, WeChat friends, WeChat
 * Moments and Weibo, and starts a share through the social share SDK when one is tapped. The book
 * constructor sets book mode and the H5 constructors clear it; onClick checks that flag after it
 * dismisses the popup and checks the network. In book mode, shareType picks the content: types 1
 * and 3 fetch the book first through requestBookInfo, type 2 shares the app download link, and
 * type 4 shares an excerpt. In H5 mode, shareByButton picks the payload by shareImageMode. Every
 * share reports to one ShareListener, and onShareFinish stores the finish date and reports task 8.
 */
package com.telranex.android.view.customControls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.ShareBookApi;
import com.telranex.android.common.listener.ShareErrorListener;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.NetworkInfo;
import com.telranex.android.model.json.RankGrowthReward;
import com.telranex.android.model.json.ShareFinish;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.dialog.LoadingDialog;
import com.telranex.android.view.reader.BookActivity;

/**
 * Marks the class for the same tracing library whose onClickEventEnter and onClickEventExit calls
 * bracket onClick.
 */
@NBSInstrumented
public class SharePopupWindow  extends PopupWindow implements View.OnClickListener, ShareErrorListener {

    /**
     * This text is appended after the app name to form the description, and sometimes the text, of
     * the shareType 2 download-link shares.
     */
    private static final String SHARE_DESCRIPTION = "App，海量精选小说书籍任你读，专属于你的掌中阅读象牙塔。";

    /**
     * The host screen is the context for every ShareAction, LoadingDialog and string lookup;
     * initView also checks it for BookActivity to pick the reader theme.
     */
    BaseActivity activity;

    /**
     * In book mode this holds the cover URL, or the default cover when the URL is empty. In H5
     * mode it holds imgUrl, or the default cover only for shareType -3; otherwise it stays null,
     * and thumbOrDefault substitutes an icon where the thumb is passed as an extra.
     */
    UMImage thumb;
    /**
     * 分享窗口按钮
     */
    private ImageView qqFriendButton;
    private ImageView qqZoneButton;
    private ImageView wxCircleButton;
    private ImageView wxFriendButton;
    private ImageView sinaButton;
    private RelativeLayout wxFriendLayout;
    private RelativeLayout sinaLayout;
    private RelativeLayout qqZoneLayout;

    /**
     * bottomLayout and emptyView are shown alternately: any displayType outside 1 to 4 shows
     * bottomLayout, and displayTypes 1 to 4 hide it and show emptyView.
     */
    private LinearLayout bottomLayout;
    private View emptyView;
    /**
     * 阅读主题，6为夜间模式
     */
    private int theme = 0;

    /**
     * In book mode: 1 is the bookshelf, 3 the reader (both fetch book info), 2 the download link
     * and 4 an excerpt; any other value shares nothing. The value -3 selects the book-detail
     * statistics and default cover. The values -2, 1, 3 and -3 decide which date key onShareFinish
     * writes.
     */
    private int shareType;
    /**
     * Controls which buttons initView shows: 1, 2, 3 and 4 trim the set, with 4 also repurposing
     * the Sina button as QQ friends; any other value shows all of them.
     */
    private int displayType;
    /**
     * Refreshed at the start of every click, so a connection change between clicks is noticed.
     */
    private NetworkInfo networkInfo;
    /**
     * Given a dark background when theme is 6 (night mode).
     */
    private View shareContainer;

    private String imgUrl;
    boolean pendingFlag = false;
    /**
     * A tap here runs onClick like any button, so the popup dismisses and the network check still
     * runs; its id matches no share case, so nothing is shared.
     */
    private FrameLayout otherLayout;

    /**
     * Set only by the constructors and never changed afterwards; it picks the share path in
     * onClick and the task report in onShareFinish.
     */
    private boolean bookMode = false;
    /**
     * Each platform key is appended after the "from" marker of the share URL. Book mode gives
     * "D?from=qzone&share=P" from urlPrefix; H5 mode gives "U?from_qzone&share=P" from
     * urlWithFrom.
     */
    private final String qzoneKey = "qzone";
    private final String qqFriendsKey = "qqfriends";
    private final String wechatFriendsKey = "wechatfriends";
    private final String wechatCircleKey = "wechatcircle";
    private final String weiboKey = "weibo";
    /**
     * Used only in H5 mode; it falls back to the app name when empty.
     */
    private String title;
    /**
     * The Sina branches may replace this field with its first 100 characters plus "...", and the
     * shortened text then stays for any later share made by the same instance.
     */
    private String desc;
    /**
     * Sent with ShareFinish when an H5 share completes.
     */
    private String activityType;

    /**
     * 书籍分享
     *
     * @param context
     * @param bookInfo
     * @param description 分享正文
     */
    public SharePopupWindow(BaseActivity context, BookInfo bookInfo, String description, int shareType) {
        super(context);
        this.activity = context;
        this.bookInfo = bookInfo;
        this.desc = description;
        this.shareType = shareType;
        // This is read even when bookInfo is null, so the shareType 2 download-link share still
        // works without a book.
        appDownloadUrl = activity.getString(R.string.download_app_url);
        // A null bookInfo leaves thumb, urlPrefix and bookTitle null; shareType 2 does not read
        // them.
        if (bookInfo != null) {
            if (TextUtils.isEmpty(bookInfo.getBookCoverPicUrl()))
                thumb = new UMImage(context, R.drawable.bookshelf_bookcover_def);
            else
                thumb = new UMImage(context, bookInfo.getBookCoverPicUrl());
            // For example, a download URL D gives "D?from=", and onClick later appends a platform
            // key and "&share=".
            urlPrefix = appDownloadUrl + "?from=";

            // The name wrapped in << >> appears in the Weibo text and in the QZone and Moments
            // titles; the QQ and WeChat friend titles use the plain book name.
            bookTitle = "<<" + bookInfo.getBookName() + ">>";
        }
        // Set regardless of bookInfo, so clicks always take the book path for this instance.
        bookMode = true;
        initView(context);
    }


    /**
     * h5分享
     *
     * @param context
     * @param titleText    分享title
     * @param desc          分享正文
     * @param url           链接前缀，生成分享链接时会拼接分享平台
     * @param imgUrl
     */
    public SharePopupWindow(BaseActivity context, String titleText, String desc, String imgUrl, String url, String activityType) {
        // Uses displayType 0, so all buttons show; shareType 0 and shareImageMode 0 give a
        // web-link share.
        this(context, titleText, desc, imgUrl, url, activityType, 0, 0, 0);
    }

    /**
     * h5分享
     *
     * @param context
     * @param titleText    分享title
     * @param desc          分享正文
     * @param url           链接前缀，生成分享链接时会拼接分享平台
     * @param imgUrl
     * @param displayType   按钮显示方式
     */
    public SharePopupWindow(BaseActivity context, String titleText, String desc, String imgUrl, String url, String activityType, int displayType) {
        // Like the six-argument form, but the caller chooses which buttons appear.
        this(context, titleText, desc, imgUrl, url, activityType, displayType, 0, 0);
    }

    /**
     * h5分享
     *
     * @param context
     * @param titleText
     * @param desc
     * @param imgUrl
     * @param url
     * @param activityType
     */
    public SharePopupWindow(BaseActivity context, String titleText, String desc, String imgUrl, String url, String activityType, int displayType, int shareType, int shareImageMode) {

        super(context);
        this.activity = context;

        this.title = TextUtils.isEmpty(titleText) ? AppUtils.getString(R.string.app_name) : titleText;
        // desc is never null in H5 mode, so the length check in the Sina branch always has a
        // string to measure.
        this.desc = TextUtils.isEmpty(desc) ? "" : desc;
        this.imgUrl = imgUrl;
        this.displayType = displayType;
        this.shareType = shareType;
        // shareImageMode selects the payload in shareByButton: 0 is a web link with title, thumb
        // and text, 1 is the thumb image alone with text, and 2 is text only; other values share
        // nothing.
        this.shareImageMode = shareImageMode;
        // Picks the separator so the platform marker joins the query correctly: "U/p" becomes
        // "U/p?from_" and "U/p?a=1" becomes "U/p?a=1&from_". An empty url leaves urlWithFrom
        // unset.
        if (!TextUtils.isEmpty(url))
            if (url.contains("?")) {
                urlWithFrom = url + "&from_";
            } else {
                urlWithFrom = url + "?from_";
            }
        // The literal text "undefined" counts as no image, the same as an empty value.
        if (!TextUtils.isEmpty(this.imgUrl) && !this.imgUrl.equals("undefined")) {
            thumb = new UMImage(context, this.imgUrl);
        } else {
            //默认图
            if (this.shareType == -3) {
                thumb = new UMImage(context, R.drawable.bookshelf_bookcover_def);
            }
        }
        this.activityType = activityType;
        bookMode = false;
        initView(context);
        // Logged once per H5 popup created, before anything is tapped.
        StatisticsUtils.onEvent("H5_share");
    }

    /**
     * 分享初始化
     *
     * @param context
     */
    private void initView(final Context context) {
        // With clipping off and both sizes set to FILL_PARENT below, the popup covers the whole
        // window, so taps outside the share panel land on otherLayout.
        this.setClippingEnabled(false);
        // All button and layout lookups below rely on ids inside this layout, and each button
        // routes its clicks to onClick.
        View view = LayoutInflater.from(context).inflate(R.layout.custom, null);
        qqFriendButton = (ImageView) view.findViewById(R.id.btn_share_qqfriend);
        qqFriendButton.setOnClickListener(this);
        qqZoneButton = (ImageView) view.findViewById(R.id.btn_share_qqzone);
        qqZoneButton.setOnClickListener(this);
        wxCircleButton = (ImageView) view.findViewById(R.id.btn_share_wxcircle);
        wxCircleButton.setOnClickListener(this);
        wxFriendButton = (ImageView) view.findViewById(R.id.btn_share_wxfriend);
        wxFriendButton.setOnClickListener(this);
        sinaButton = (ImageView) view.findViewById(R.id.btn_share_sina);
        sinaButton.setOnClickListener(this);

        shareContainer = view.findViewById(R.id.share_ll);
        wxFriendLayout = (RelativeLayout) view.findViewById(R.id.share_wxfriend_rl);
        sinaLayout = (RelativeLayout) view.findViewById(R.id.share_sina_rl);
        qqZoneLayout = (RelativeLayout) view.findViewById(R.id.share_qqzone_rl);
        bottomLayout = (LinearLayout) view.findViewById(R.id.share_custon_bottom_ll);
        emptyView = view.findViewById(R.id.share_custom_empty_view);
        otherLayout = (FrameLayout) view.findViewById(R.id.other_fl);
        otherLayout.setOnClickListener(this);
        // 设置分享Pop的View
        this.setContentView(view);
        // 设置分享Pop的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置分享Pop的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置分享Pop可获取焦点
        this.setFocusable(true);
        // 设置分享Pop的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置分享Pop可触摸
        this.setTouchable(true);
        // Each branch leaves these buttons visible: 1 leaves QZone, Moments and Sina; 2 leaves
        // QZone and Moments; 3 leaves only Moments; 4 leaves all except QQ friends, with the Sina
        // slot showing the QQ icon. Only the else branch explicitly restores visibility.
        if (displayType == 1) {
            qqFriendButton.setVisibility(View.GONE);
            wxFriendButton.setVisibility(View.GONE);
            wxFriendLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else if (displayType == 2) {
            qqFriendButton.setVisibility(View.GONE);
            wxFriendButton.setVisibility(View.GONE);
            sinaButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else if (displayType == 3) { // 仅显示朋友圈按钮
            qqFriendButton.setVisibility(View.GONE);
            wxFriendButton.setVisibility(View.GONE);
            sinaButton.setVisibility(View.GONE);
            qqZoneButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else if (displayType == 4) {
            // 新浪按钮显示为QQ好友
            qqFriendButton.setVisibility(View.GONE);
            // Only the icon changes here; shareByButton reroutes the click itself.
            sinaButton.setImageResource(R.drawable.share_qqfriend);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            qqFriendButton.setVisibility(View.VISIBLE);
            wxFriendButton.setVisibility(View.VISIBLE);
            wxFriendLayout.setVisibility(View.VISIBLE);
            sinaLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // Night mode maps to 6, and any day theme of 6 or above is reset to 0, so a theme of 6
        // only ever means night mode. Hosts other than BookActivity keep theme 0.
        if (activity instanceof BookActivity && activity != null) {
            if (((BookActivity) activity).getReadSettings().isNightMode()) {
                this.theme = 6;
            } else {
                this.theme = ((BookActivity) activity).getReadSettings().getTheme();
                if (this.theme >= 6) {
                    this.theme = 0;
                }
            }
        }
        // Runs after the displayType block; for displayType 4 the Sina button keeps the QQ friend
        // icon, in its night form.
        if (this.theme == 6) {
            shareContainer.setBackgroundColor(Color.parseColor("#222222"));
            qqFriendButton.setImageResource(R.drawable.share_qqfriend_night);
            qqZoneButton.setImageResource(R.drawable.share_qqzone_night);
            wxCircleButton.setImageResource(R.drawable.share_wx_circle_night);
            wxFriendButton.setImageResource(R.drawable.share_wx_friend_night);
            sinaButton.setImageResource(displayType == 4 ? R.drawable.share_qqfriend_night : R.drawable.share_sina_night);
        }
        // Registers this popup with the application, so share errors reported there reach onError
        // here.
        ApplicationData.instance.setShareErrorListener(this);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }


    /**
     * onClick calls this before it creates loadingDialog, so a dialog made during a click is not
     * cancelled here; onError or a later dismiss cancels it. For shareType -3 the return event is
     * logged on every dismiss, including those caused by a button tap.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.shareType == -3)
            StatisticsUtils.onEvent("bookdetail_share_return");
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Created lazily on the first button tap and reused while the reference is non-null.
     */
    LoadingDialog loadingDialog;

    @Override
    public void onClick(View v) {
        // Every exit from this method calls onClickEventExit, so each early return must keep that
        // call to keep the trace paired.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        networkInfo = AppUtils.getNetworkInfo();
        // The popup closes before the network check, so an offline tap still closes it and then
        // shows the toast.
        dismiss();
        if (!networkInfo.isConnectToNetwork()) {
            AppUtils.showToast("网络异常，请检查网络", false);
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // 使用H5分享
        if (!bookMode) {
            shareByButton(v);
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        // 书籍分享
        switch (v.getId()) {
            case R.id.btn_share_qqfriend:
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity, "获取数据中，请稍后...", false, true);
                // For types 1 and 3 no ShareAction starts here: after logging the bookshelf or
                // reader event, requestBookInfo queues the book request and passes the platform
                // callback on. Any shareType other than 1 to 4 shares nothing.
                switch (shareType) {
                    case 1: // 书架书籍
                    case 3: // 阅读页
                        if (shareType == 1) {
                            // 书架按钮
                            StatisticsUtils.onEvent("bookshelf_holddown_share_qqfriends");
                        } else {
                            // 阅读页
                            StatisticsUtils.onEvent("reader_menu_share_qqfriends");
                        }
                        requestBookInfo(new QqFriendCallback(this));
                        break;
                    // The download-link share uses a fixed title, a bundled icon and the app name
                    // followed by SHARE_DESCRIPTION, and ignores bookInfo.
                    case 2:
                        // 分享应用下载链接
                        UMWeb umWeb = new UMWeb(appDownloadUrl);
                        umWeb.setTitle("专属于你的掌中阅读象牙塔");
                        umWeb.setThumb(new UMImage(activity, R.drawable.share_zone_icon));
                        umWeb.setDescription(activity.getString(R.string.app_name) + SHARE_DESCRIPTION);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withMedia(umWeb).share();
                        break;
                    case 4:
                        // 阅读页，书摘
                        StatisticsUtils.onEvent("reader_holddown_share_qqfriends");
                        // With urlPrefix "D?from=" this produces "D?from=qqfriends&share=P", where
                        // P comes from AppUtils.getShareParam().
                        umWeb = new UMWeb(urlPrefix + qqFriendsKey + "&share=" + AppUtils.getShareParam());
                        umWeb.setTitle("分享书摘：" + bookInfo.getBookName());
                        umWeb.setThumb(thumb);
                        umWeb.setDescription(desc);
                        // thumbOrDefault makes the extra image non-null even when setThumb above
                        // received a null thumb.
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withExtra(thumbOrDefault(thumb)).withMedia(umWeb).share();
                        break;
                }
                break;
            case R.id.btn_share_wxfriend:
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
                switch (shareType) {
                    case 1: // 书架书籍
                    case 3: // 阅读页
                        if (shareType == 1) {
                            // 书架按钮
                            StatisticsUtils.onEvent("bookshelf_holddown_share_wechatfriends");
                        } else {
                            // 阅读页
                            StatisticsUtils.onEvent("reader_menu_share_wechatfriends");
                        }
                        requestBookInfo(new WxFriendCallback(this));
                        break;
                    case 2:
                        // 分享应用下载链接
                        UMWeb umWeb = new UMWeb(appDownloadUrl);
                        umWeb.setTitle("专属于你的掌中阅读象牙塔");
                        umWeb.setThumb(new UMImage(activity, R.drawable.share_zone_icon));
                        umWeb.setDescription(activity.getString(R.string.app_name) + SHARE_DESCRIPTION);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(activity.getString(R.string.app_name)
                                + SHARE_DESCRIPTION).withMedia(umWeb).share();
                        break;
                    case 4:
                        // 阅读页，书摘
                        StatisticsUtils.onEvent("reader_holddown_share_wechatfriends");
                        umWeb = new UMWeb(urlPrefix + wechatFriendsKey+"&share="+ AppUtils.getShareParam());
                        umWeb.setTitle("分享书摘：" + bookInfo.getBookName());
                        umWeb.setThumb(thumb);
                        umWeb.setDescription(desc);
                        // Unlike the QQ share, WeChat also gets desc as plain text.
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(desc).withExtra(thumbOrDefault(thumb)).withMedia(umWeb).share();
                        break;
                }
                break;
            case R.id.btn_share_sina:
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
                switch (shareType) {
                    case 1: // 书架书籍
                    case 3: // 阅读页
                        if (shareType == 1) {
                            // 书架按钮
                            StatisticsUtils.onEvent("bookshelf_holddown_share_weibo");
                        } else {
                            // 阅读页
                            StatisticsUtils.onEvent("reader_menu_share_weibo");
                        }
                        requestBookInfo(new SinaCallback(this));
                        break;
                    case 2:
                        // 分享应用下载链接
                        UMWeb umWeb = new UMWeb(appDownloadUrl);
                        // Weibo uses the full app description as its title and a separate Weibo
                        // icon.
                        umWeb.setTitle(activity.getString(R.string.app_name) + SHARE_DESCRIPTION);
                        umWeb.setThumb(new UMImage(activity, R.drawable.share_weibo));
                        umWeb.setDescription(activity.getString(R.string.app_name) + SHARE_DESCRIPTION);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(activity.getString(R.string.app_name)
                                + SHARE_DESCRIPTION).withMedia(umWeb).share();
                        break;
                    case 4:
                        // 阅读页，书摘
                        StatisticsUtils.onEvent("reader_holddown_share_weibo");
                        // 未安装微博客户端时，超过100字截取
                        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA) && desc.length() > 100) {
                            desc = desc.substring(0, 100) + "...";
                        }
                        umWeb = new UMWeb(urlPrefix + weiboKey+"&share="+ AppUtils.getShareParam());
                        umWeb.setTitle("分享书摘：" + bookInfo.getBookName());
                        umWeb.setThumb(thumb);
                        umWeb.setDescription(desc);
                        // The plain text carries the excerpt header, the << >> title, a newline
                        // and the possibly shortened desc.
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText("分享书摘：" + bookTitle + "\n" + desc).withExtra(thumbOrDefault(thumb)).withMedia(umWeb).share();
                        break;
                }
                break;
            case R.id.btn_share_qqzone:
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
                switch (shareType) {
                    case 1: // 书架书籍
                    case 3: // 阅读页
                        if (shareType == 1) {
                            // 书架按钮
                            StatisticsUtils.onEvent("bookshelf_holddown_share_qzone");
                        } else {
                            // 阅读页
                            StatisticsUtils.onEvent("reader_menu_share_qzone");
                        }
                        requestBookInfo(new QqZoneCallback(this));
                        break;
                    case 2:
                        // 分享应用下载链接
                        UMWeb umWeb = new UMWeb(appDownloadUrl);
                        umWeb.setTitle("专属于你的掌中阅读象牙塔");
                        umWeb.setThumb(new UMImage(activity, R.drawable.share_zone_icon));
                        umWeb.setDescription(activity.getString(R.string.app_name) + SHARE_DESCRIPTION);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(activity.getString(R.string.app_name)
                        + SHARE_DESCRIPTION).withMedia(umWeb).share();
                        break;
                    case 4:
                        // 阅读页，书摘
                        StatisticsUtils.onEvent("reader_holddown_share_qzone");
                        umWeb = new UMWeb(urlPrefix + qzoneKey+"&share="+ AppUtils.getShareParam());
                        // This title uses bookTitle with its << >> marks, while the QQ and WeChat
                        // friend titles use the bare book name.
                        umWeb.setTitle("分享书摘：" + bookTitle);
                        umWeb.setThumb(thumb);
                        umWeb.setDescription(desc);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(desc).withExtra(thumbOrDefault(thumb)).withMedia(umWeb).share();
                        break;
                }
                break;
            case R.id.btn_share_wxcircle:
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
                switch (shareType) {
                    case 1: // 书架书籍
                    case 3: // 阅读页
                        if (shareType == 1) {
                            // 书架按钮
                            StatisticsUtils.onEvent("bookshelf_holddown_share_wechatcircle");
                        } else {
                            // 阅读页
                            StatisticsUtils.onEvent("reader_menu_share_wechatcircle");
                        }
                        requestBookInfo(new WxCircleCallback(this));
                        break;
                    case 2:
                        // 分享应用下载链接
                        UMWeb umWeb = new UMWeb(appDownloadUrl);
                        umWeb.setTitle("专属于你的掌中阅读象牙塔");
                        umWeb.setThumb(new UMImage(activity, R.drawable.share_zone_icon));
                        // The Moments shares set the description and text to a single space.
                        umWeb.setDescription(" ");
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(" ").withMedia(umWeb).share();
                        break;
                    case 4:
                        // 阅读页，书摘
                        StatisticsUtils.onEvent("reader_holddown_share_wechatcircle");
                        umWeb = new UMWeb(urlPrefix+wechatCircleKey+"&share="+AppUtils.getShareParam());
                        // The title joins the header, bookTitle and the excerpt with no separator,
                        // for example "分享书摘：<<Name>>excerpt".
                        umWeb.setTitle("分享书摘：" + bookTitle + desc);
                        umWeb.setThumb(thumb);
                        umWeb.setDescription(" ");
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(" ").withExtra(thumbOrDefault(thumb)).withMedia(umWeb).share();
                        break;
                }
                break;
            // Other views, such as otherLayout, land here and share nothing.
            default:
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Returns the given thumb when it is non-null; otherwise it builds a new icon image, so the
     * caller always gets an image.
     */
    private UMImage thumbOrDefault(UMImage thumb) {
        return thumb == null ? new UMImage(activity, R.drawable.share_zone_icon) : thumb;
    }

    private String bookTitle;

    /**
     * Read by requestBookInfo for the book id, and by the book-mode excerpt branches.
     */
    BookInfo bookInfo;

    /**
     * Stores today's date under "shareFinishBookBar" for shareType -2 and under "shareFinish" for
     * 1, 3 and -3; other types store nothing. It then reports task 8: book mode sends a
     * RankGrowthReward through RewardCallback, and H5 mode sends a ShareFinish carrying
     * activityType through ShareFinishCallback.
     */
    final void onShareFinish() {
        // 记录该类型分享完成
        if (shareType == -2) {
            PrefUtils.putValue(PrefUtils.buildKey("shareFinishBookBar"), AppUtils.getCurrentDate());
        }
        if (shareType == 1 || shareType == 3 || shareType == -3) {
            PrefUtils.putValue(PrefUtils.buildKey("shareFinish"), AppUtils.getCurrentDate());
        }
        // 上报分享完成任务
        if (bookMode) {
            RankGrowthReward growthReward = new RankGrowthReward();
            growthReward.setTask_id(8);
            new UserTaskManager().executeBeenWithFlag(new RewardCallback(this), growthReward, activity, null, false, false, false, false, true);
        } else {
            ShareFinish shareFinish = new ShareFinish();
            shareFinish.setActivity_type(activityType);
            shareFinish.setTask_id(8);
            new UserTaskManager().executeBeenWithFlag(new ShareFinishCallback(this), shareFinish, activity, null, false, false, false, false, true);
        }
    }

    /**
     * One listener instance, holding this popup, is passed to every ShareAction this popup starts.
     */
    UMShareListener shareListener = new ShareListener(this);
    /**
     * Set only by the nine-argument constructor and read only by shareByButton; it stays 0 in book
     * mode.
     */
    private int shareImageMode;
    /**
     * Set only when the book constructor receives a non-null bookInfo.
     */
    String urlPrefix;
    /**
     * Ends in "from_" or "&from_", so the platform key attaches directly without "=".
     */
    private String urlWithFrom;
    /**
     * Set only by the book constructor; H5 mode never reads it.
     */
    private String appDownloadUrl;

    /**
     * H5-mode routing: each button logs a book-detail event when shareType is -3 and an H5 event
     * otherwise, then shares the payload chosen by shareImageMode.
     */
    private void shareByButton(View v) {
        switch (v.getId()) {
            case R.id.btn_share_qqfriend:
                if (shareType == -3)
                    StatisticsUtils.onEvent("bookdetail_share_qqfriends");
                else
                    StatisticsUtils.onEvent("H5_share_qqfriends");
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity, "获取数据中，请稍后...", false, true);
                // Case 0 builds the link from urlWithFrom plus the platform key and share
                // parameter; case 1 sends thumb as the media; case 2 sends desc alone. Any other
                // mode shares nothing.
                switch (shareImageMode) {
                    case 0:
                        UMWeb web = new UMWeb(urlWithFrom + qqFriendsKey + "&share=" + AppUtils.getShareParam());
                        web.setTitle(title);
                        web.setThumb(thumb);
                        web.setDescription(desc);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(desc).withExtra(thumbOrDefault(thumb)).withMedia(web).share();
                        break;
                    case 1:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(desc).withMedia(thumb).share();
                        break;
                    case 2:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(desc).share();
                        break;
                }
                break;
            case R.id.btn_share_wxfriend:
                if (shareType == -3)
                    StatisticsUtils.onEvent("bookdetail_share_wechatfriends");
                else
                    StatisticsUtils.onEvent("H5_share_wechatfriends");
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
                switch (shareImageMode) {
                    case 0:
                        UMWeb web = new UMWeb(urlWithFrom + wechatFriendsKey + "&share=" + AppUtils.getShareParam());
                        web.setTitle(title);
                        web.setThumb(thumb);
                        web.setDescription(desc);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(desc).withExtra(thumbOrDefault(thumb)).withMedia(web).share();
                        break;
                    case 1:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(desc).withMedia(thumb).share();
                        break;
                    case 2:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(desc).share();
                        break;
                }
                break;
            case R.id.btn_share_sina:
                // Changes the tapped view's id to the QQ friend id and recurses, so QQ friend
                // statistics and the QQ share run. The new id stays on the view for later taps.
                if (displayType == 4) { // 将新浪按钮作为QQ好友按钮
                    v.setId(R.id.btn_share_qqfriend);
                    shareByButton(v);
                    return;
                }
                if (shareType == -3)
                    StatisticsUtils.onEvent("bookdetail_share_weibo");
                else
                    StatisticsUtils.onEvent("H5_share_weibo");
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
                // Same rule as the book excerpt: without the Weibo client, text over 100
                // characters keeps 100 plus "...", and the field keeps the shortened text.
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA) && desc.length() > 100) {
                    desc = desc.substring(0, 100) + "...";
                }
                AppUtils.getString(R.string.company_full_name);

                switch (shareImageMode) {
                    case 0:
                        UMWeb web = new UMWeb(urlWithFrom + weiboKey + "&share=" + AppUtils.getShareParam());
                        web.setTitle(title);
                        web.setThumb(thumb);
                        web.setDescription(desc);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(desc).withExtra(thumbOrDefault(thumb)).withMedia(web).share();
                        break;
                    case 1:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(desc).withMedia(thumb).share();
                        break;
                    case 2:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(desc).share();
                        break;
                }
                break;
            case R.id.btn_share_qqzone:

                if (shareType == -3)
                    StatisticsUtils.onEvent("bookdetail_share_qzone");
                else
                    StatisticsUtils.onEvent("H5_share_qzone");
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
                switch (shareImageMode) {
                    case 0:
                        UMWeb web = new UMWeb(urlWithFrom + qzoneKey + "&share=" + AppUtils.getShareParam());
                        web.setTitle(title);
                        web.setThumb(thumb);
                        web.setDescription(desc);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(desc).withExtra(thumbOrDefault(thumb)).withMedia(web).share();
                        break;
                    case 1:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(desc).withMedia(thumb).share();
                        break;
                    case 2:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(desc).share();
                        break;
                }
                break;
            case R.id.btn_share_wxcircle:

                if (shareType == -3)
                    StatisticsUtils.onEvent("bookdetail_share_wechatcircle");
                else
                    StatisticsUtils.onEvent("H5_share_memont");
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
                switch (shareImageMode) {
                    case 0:
                        UMWeb web = new UMWeb(urlWithFrom + wechatCircleKey + "&share=" + AppUtils.getShareParam());
                        web.setTitle(title);
                        web.setThumb(thumb);
                        web.setDescription(desc);
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(desc).withExtra(thumbOrDefault(thumb)).withMedia(web).share();
                        break;
                    case 1:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(desc).withMedia(thumb).share();
                        break;
                    case 2:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(desc).share();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the dialog but keeps the reference, so the next click reuses this dialog object
     * instead of building a new one.
     */
    @Override
    public void onError(Throwable e) {
        if (loadingDialog != null)
            loadingDialog.cancel();
        AppUtils.showToast("分享失败", false);
    }

    /**
     * Requires a non-null bookInfo because it reads the id directly. The request is queued
     * asynchronously, and BookInfoCallback receives this popup together with the platform-specific
     * callback from onClick.
     */
    void requestBookInfo(CallBackInterface callback) {
        new RequestBuilder()
                .setBean(null)
                .setApi(ShareBookApi.class)
                .setParams(bookInfo.getBookId())
                .enqueue(new BookInfoCallback(this, callback));
    }

}
