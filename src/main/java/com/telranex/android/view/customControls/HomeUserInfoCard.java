/*
 * Runs the home-screen user card. The constructor binds views, fills the static rows, shows
 * persisted badges and paints cached user and extra info from disk, then forces a network refresh.
 * refresh fires four independent requests. The user and extra-info callbacks in this package write
 * their results into the package-private fields, call the matching apply method and re-cache the
 * data. Badge state lives in preferences so it survives restarts, and every click goes through one
 * onClick switch on view id. The two @Subscribe methods receive version and check-in events on the
 * main thread once the card is registered with EventBus.
 */
package com.telranex.android.view.customControls;

import com.telranex.android.view.browser.UrlActionHandler;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.UserInfoApi;
import com.telranex.android.common.config.AppInfo;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.json.EventMessage;
import com.telranex.android.model.json.UserExtraInfoModel;
import com.telranex.android.model.json.UserMessageInfoModel;
import com.telranex.android.model.json.UserInfoModel;
import com.telranex.android.model.json.UserNoticeInfoModel;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.account.CheckInActivity;
import com.telranex.android.view.account.CreditsActivity;
import com.telranex.android.view.account.LoginActivity;
import com.telranex.android.view.account.LoginTipActivity;
import com.telranex.android.view.account.RankActivity;
import com.telranex.android.view.account.ReadingHistoryActivity;
import com.telranex.android.view.account.RechargeMainActivity;
import com.telranex.android.view.account.TaskActivity;
import com.telranex.android.view.account.UserSpaceActivity;
import com.telranex.android.view.bookstore.yutang.YuTangActivity;
import com.telranex.android.view.setting.SettingActivity;

import java.util.Calendar;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class HomeUserInfoCard implements View.OnClickListener {
    private BaseActivity activity;
    /**
     * Package-private so the request callbacks can replace them. loadCachedInfo sets an empty
     * model when no cache exists, so click handlers can read these before any response arrives.
     */
    UserInfoModel userInfo;
    UserExtraInfoModel extraInfo;

    private Callback callback;

    /**
     * Minimum gap of 60,000 ms between refreshes that are not forced.
     */
    private static final int REFRESH_INTERVAL_MS = 60 * 1000;
    private long lastRefreshTime;

    /**
     * -1 means no extra info has been applied yet; applyExtraInfo relies on this to post the
     * check-in event only on the first application.
     */
    private int attendanceNum = -1;
    private boolean hasLoaded;

    /**
     * These labels name the mode a tap would switch to, not the current mode: while in night mode
     * the button shows DAY_TEXT.
     */
    private static final String DAY_TEXT = "日间";
    private static final String NIGHT_TEXT = "夜间";

    private ImageView dayNightIcon;
    private TextView dayNightText;
    private View dayNightLayout;

    private View userInfoRoot;
    private View settingBadge;
    private LinearLayout headerLayout;
    private CircleImageView avatar;
    private ImageView enterUserSpace;
    private TextView userName;
    private TextView levelText;
    private TextView vipTag;
    private TextView noticeText;
    private View myAccountItem;
    private TextView accountButtonText;
    private TextView accountSubTitle;
    private View taskItem;
    private View salesPromotionItem;
    private View scoreShopItem;
    private View yuTangItem;
    private View readingHistoryItem;
    private View messageLayout;
    private View messageBadge;
    private View settingLayout;
    private View userLevelLayout;
    private TextView loginButton;
    private ViewOptions viewOptions;
    private ImageView taskBadge;

    /**
     * Set by applyNoticeInfo and read when the notice text is tapped.
     */
    private String noticeUrl;
    /**
     * Set by applyMessageInfo; the message click stores it as the seen stamp.
     */
    private long lastUnreadMessageTime;

    /**
     * Order matters: every later step uses the views from bindViews. loadCachedInfo runs before
     * refresh so cached values show at once and extraInfo is non-null by the time the extra-info
     * callback calls checkGrowUpDialog.
     */
    public HomeUserInfoCard(Callback callback, BaseActivity activity, View parentView) {
        this.activity = activity;
        this.callback = callback;
        bindViews(parentView);
        setupAccountItems();
        updateBadges();
        loadCachedInfo();

        // Forced, although the interval check would pass anyway because lastRefreshTime starts at
        // 0.
        refresh(true);
    }

    /**
     * accountButtonText, accountSubTitle and taskBadge are looked up inside their row views
     * because every row reuses the same child ids.
     */
    public void bindViews(View parentView) {
        ImageView checkInImage = (ImageView) parentView.findViewById(R.id.check_in);
        userInfoRoot = parentView.findViewById(R.id.user_info_root);
        headerLayout = (LinearLayout) parentView.findViewById(R.id.user_info_header_layout);
        userLevelLayout = parentView.findViewById(R.id.user_level_layout);
        avatar = (CircleImageView) parentView.findViewById(R.id.user_avatar);
        enterUserSpace = (ImageView) parentView.findViewById(R.id.enter_user_space);
        userName = (TextView) parentView.findViewById(R.id.user_name);
        loginButton = (TextView) parentView.findViewById(R.id.login_button);
        vipTag = (TextView) parentView.findViewById(R.id.tag_vip);
        levelText = (TextView) parentView.findViewById(R.id.textViewLevel);
        noticeText = (TextView) parentView.findViewById(R.id.notice);
        myAccountItem = parentView.findViewById(R.id.item_my_account);
        accountButtonText = (TextView) myAccountItem.findViewById(R.id.textViewButton);
        accountSubTitle = (TextView) myAccountItem.findViewById(R.id.textViewSubTitle);
        taskItem = parentView.findViewById(R.id.item_task);
        taskBadge = (ImageView) taskItem.findViewById(R.id.badge);
        salesPromotionItem = parentView.findViewById(R.id.item_sales_promotion);
        scoreShopItem = parentView.findViewById(R.id.item_score_web_shop);
        yuTangItem = parentView.findViewById(R.id.item_yu_tang);
        readingHistoryItem = parentView.findViewById(R.id.item_reading_history);
        messageLayout = parentView.findViewById(R.id.layout_message);
        messageBadge = parentView.findViewById(R.id.message_badge);
        settingLayout = parentView.findViewById(R.id.layout_setting);
        settingBadge = parentView.findViewById(R.id.setting_badge);
        dayNightLayout = parentView.findViewById(R.id.layout_day_night);
        dayNightText = (TextView) parentView.findViewById(R.id.text_day_night);
        dayNightIcon = (ImageView) parentView.findViewById(R.id.icon_day_night);

        // Shows the target mode: in night mode the icon is icon_day and the label is DAY_TEXT.
        boolean isNight = PrefUtils.isNightMode();
        dayNightIcon.setImageResource(isNight ? R.drawable.icon_day : R.drawable.icon_night);
        dayNightText.setText(isNight ? DAY_TEXT : NIGHT_TEXT);

        checkInImage.setOnClickListener(this);
        enterUserSpace.setOnClickListener(this);
        levelText.setOnClickListener(this);
        vipTag.setOnClickListener(this);
        scoreShopItem.setOnClickListener(this);
        taskItem.setOnClickListener(this);
        yuTangItem.setOnClickListener(this);
        readingHistoryItem.setOnClickListener(this);
        myAccountItem.setOnClickListener(this);
        avatar.setOnClickListener(this);
        userName.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        // This button has id textViewButton, so its clicks reach the recharge case in onClick
        // rather than the account row case.
        accountButtonText.setOnClickListener(this);
        salesPromotionItem.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        dayNightLayout.setOnClickListener(this);
    }

    private void setupAccountItems() {
        // Only the account row gets a subtitle and a visible button. The subtitle starts as zero
        // coins until applyUserInfo replaces it; the other rows pass -1 as buttonRes, which hides
        // their button.
        setupItem(myAccountItem, R.drawable.user_info_myaccount, R.string.user_info_my_account,
                "0" + activity.getString(R.string.company_coin),
                R.string.user_info_my_account_charge, R.drawable.user_info_my_account_button_bg, Color.parseColor("#FA4856"));
        setupItem(taskItem, R.drawable.user_info_task, R.string.user_info_task, null, -1, -1, -1);
        setupItem(salesPromotionItem, R.drawable.user_info_special, R.string.user_info_special, null, -1, -1, -1);
        setupItem(scoreShopItem, R.drawable.user_info_score, R.string.user_info_score, null, -1, -1, -1);
        setupItem(yuTangItem, R.drawable.user_info_yutang, R.string.user_info_yu_tang, null, -1, -1, -1);
        setupItem(readingHistoryItem, R.drawable.user_info_reading_history, R.string.user_info_reading_history, null, -1, -1, -1);
    }

    /**
     * The three checks run first so each badge's visibility is final. The host then gets one
     * combined flag: VISIBLE if any of the three badges shows, otherwise GONE.
     */
    private void updateBadges() {
        checkTaskBadge();
        showNewVersionBadge();
        showMessageBadge();
        boolean hasBadge = false;
        if (taskBadge.getVisibility() == View.VISIBLE) {
            hasBadge = true;
        }
        if (settingBadge.getVisibility() == View.VISIBLE) {
            hasBadge = true;
        }
        if (messageBadge.getVisibility() == View.VISIBLE) {
            hasBadge = true;
        }
        callback.setBadgeVisibility(hasBadge ? View.VISIBLE : View.GONE);
    }

    /**
     * The task badge has two sources. While the "version_name" value is non-empty, the "new" image
     * follows its preference, which defaults to true; otherwise that preference is cleared. After
     * that a red dot may be added once per calendar day.
     */
    private void checkTaskBadge() {
        if (!TextUtils.isEmpty(AppInfo.getString("version_name"))) {
            setTaskBadge(PrefUtils.getBoolean("user_info_task_new_badge", true), R.drawable.task_new);
        } else {
            PrefUtils.putBoolean("user_info_task_new_badge", false);
        }

        // With no stored stamp the default -1 resolves to a date around 1970, so the first check
        // always counts as a new day.
        long latestUpdateMs = PrefUtils.getLong("user_info_task_dot_badge", -1);
        long currentMs = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(latestUpdateMs);
        int latestUpdateYear = calendar.get(Calendar.YEAR);
        int latestUpdateDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(currentMs);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        // 跨月、跨年也算新的一天
        boolean isNewDay = currentYear > latestUpdateYear
                || (currentYear == latestUpdateYear && currentDayOfYear > latestUpdateDayOfYear);

        // The dot is only shown when no task badge is visible, so a visible "new" badge takes
        // precedence. The stamp is written only when the dot is actually shown, so a blocked day
        // is retried on a later call.
        if (currentMs > latestUpdateMs && isNewDay && taskBadge.getVisibility() == View.GONE) {
            setTaskBadge(true, R.drawable.red_dot);
            PrefUtils.putLong("user_info_task_dot_badge", currentMs);
        }
    }

    public void setTaskBadge(boolean show, @DrawableRes int imageResource) {
        taskBadge.setImageResource(imageResource);
        taskBadge.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only ever turns the badge on; it is hidden by the setting click.
     */
    private void showNewVersionBadge() {
        if (PrefUtils.getBoolean("isShowNewVersionBadge", false)) {
            settingBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only ever turns the badge on; applyMessageInfo and the message click turn it off.
     */
    private void showMessageBadge() {
        if (PrefUtils.getBoolean("isShowMessageBadge", false)) {
            messageBadge.setVisibility(View.VISIBLE);
        }
    }

    public void onHostResume() {
    }

    /**
     * Every resume forces a refresh, bypassing the 60-second interval.
     */
    public void onResume() {
        refresh(true);
    }

    /**
     * Reads both cached models. A missing entry is replaced by an empty model and not applied, so
     * the layout defaults stay. When cached extra info exists, the first-time check-in decision in
     * applyExtraInfo is made here against the cached count instead of the network data.
     */
    private void loadCachedInfo() {
        userInfo = (UserInfoModel)
                FileUtils.readObject(AppConstants.USER_INFO_PATH, "user_info_tag", UserInfoModel.class);
        extraInfo = (UserExtraInfoModel)
                FileUtils.readObject(AppConstants.USER_INFO_PATH, "user_extra_info_tag", UserExtraInfoModel.class);
        if (userInfo == null) {
            userInfo = new UserInfoModel();
        } else {
            applyUserInfo(userInfo);
        }
        if (extraInfo == null) {
            extraInfo = new UserExtraInfoModel();
        } else {
            applyExtraInfo(extraInfo);
        }
    }

    /**
     * Writes null under the same two tags that loadCachedInfo and the two callbacks use.
     */
    public static void clearCachedInfo() {
        FileUtils.writeObject(null, AppConstants.USER_INFO_PATH, "user_info_tag");
        FileUtils.writeObject(null, AppConstants.USER_INFO_PATH, "user_extra_info_tag");
    }

    /**
     * Example: unforced, with the last refresh 30,000 ms ago, 30,000 < 60,000 and nothing happens;
     * at 90,000 ms it proceeds. The time is recorded before the requests start, so failed requests
     * still count toward the interval.
     */
    public void refresh(boolean ignoreTimeLimit) {
        long currentTime = System.currentTimeMillis();
        if (!ignoreTimeLimit && currentTime - lastRefreshTime < REFRESH_INTERVAL_MS) {
            return;
        }
        lastRefreshTime = currentTime;
        fetchUserInfo();
        fetchExtraInfo();
        fetchNoticeInfo();
        fetchMessageInfo();
    }

    /**
     * Each fetch builds a fresh request and hands this card to its callback. The four requests are
     * independent, so responses may arrive in any order.
     */
    private void fetchUserInfo() {
        new RequestBuilder()
                .setBean(null)
                .create(UserInfoApi.class)
                .getUserInfo()
                .enqueue(new UserInfoRequestCallback(this));
    }

    private void fetchExtraInfo() {
        new RequestBuilder()
                .setBean(null)
                .create(UserInfoApi.class)
                .getUserExtraInfo()
                .enqueue(new ExtraInfoRequestCallback(this));
    }

    private void fetchNoticeInfo() {
        new RequestBuilder()
                .setBean(null)
                .create(UserInfoApi.class)
                .getUserNoticeInfo()
                .enqueue(new NoticeInfoRequestCallback(this));
    }

    private void fetchMessageInfo() {
        new RequestBuilder()
                .setBean(null)
                .create(UserInfoApi.class)
                .getUserMessageInfo()
                .enqueue(new MessageInfoRequestCallback(this));
    }

    /**
     * Fills name, login button, level row, account texts, VIP tag and level text. A logged-in user
     * gets the nickname and a network avatar with a placeholder; otherwise the visitor name and a
     * local image are used. The name is made visible each time because the layout may start with
     * it hidden.
     */
    void applyUserInfo(UserInfoModel userInfo) {
        if (userInfo == null) {
            return;
        }
        boolean isLogin = userInfo.isLogin();
        userName.setVisibility(View.VISIBLE);
        userName.setText(isLogin ? userInfo.getNickName() : userInfo.getVisitorNickName());

        loginButton.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        userLevelLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        accountButtonText.setText(userInfo.getFirstRechargeMsg());
        accountSubTitle.setText(userInfo.getJinDouAndJinQuan());
        vipTag.setBackgroundResource(
                userInfo.isVip() ? R.drawable.vip_enable : R.drawable.vip_disable);
        vipTag.setText(userInfo.getVipLevelString());
        levelText.setText(userInfo.getGrowUpLevString());
        if (isLogin) {
            // 用户已登录，头像从网络加载
            Glide.with(activity)
                    .load(userInfo.getUserImage())
                    .placeholder(R.drawable.user_info_default_head)
                    .dontAnimate()
                    .into(avatar);
        } else {
            // 用户未登录用户头像用本地图片
            avatar.setImageResource(R.drawable.user_space_unlogin_icon);
        }
        // Posts EventMessage id 20481 to other EventBus subscribers, carrying the avatar URL when
        // logged in and the string "image" otherwise.
        EventBus.getDefault().post(new EventMessage(20481, isLogin ? userInfo.getUserImage() : "image"));
    }

    /**
     * Records the attendance count. Example: the first apply with count 0 posts the check-in event
     * and leaves attendanceNum at 0; a later apply with 0 finds attendanceNum no longer -1 and
     * posts nothing.
     */
    void applyExtraInfo(UserExtraInfoModel extraInfo) {
        if (extraInfo == null) {
            return;
        }
        if (this.attendanceNum == -1 && extraInfo.getAttendanceNum() == 0) {
            EventBus.getDefault().post("event_show_checkin_imgae");
        }
        this.attendanceNum = extraInfo.getAttendanceNum();
    }

    /**
     * Compares the stored (old) extraInfo with the incoming one. It shows the dialog only when
     * both are logged in with the same user id, the level rose and the server flag equals 1.
     * Example: old level 3, new level 4, flag 1 gives showGrowUpDialog("4").
     */
    void checkGrowUpDialog(UserExtraInfoModel userExtraInfo) {
        if (userExtraInfo == null) return;

        if (this.extraInfo.isLogin() && userExtraInfo.isLogin() && TextUtils.equals(this.extraInfo.getUserId(), userExtraInfo.getUserId())) {
            if (this.extraInfo.getGrowUpLev() < userExtraInfo.getGrowUpLev()) {
                if (userExtraInfo.getShowGrowDialog() == 1) {
                    callback.showGrowUpDialog("" + userExtraInfo.getGrowUpLev());
                }
            }
        }
    }

    /**
     * The text is set even when hidden; the URL is kept for the notice click.
     */
    void applyNoticeInfo(UserNoticeInfoModel noticeInfo) {
        if (noticeInfo == null) return;

        noticeUrl = noticeInfo.getNoticeUrl();
        noticeText.setVisibility(noticeInfo.isShowNotice() ? View.VISIBLE : View.GONE);
        noticeText.setText(noticeInfo.getNotice());
    }

    /**
     * The badge shows only when the server's last unread time is nonzero and later than the stamp
     * saved at the last message click. Example: server time 5000 with stored 4000 shows it and
     * persists the flag; stored 5000 or server time 0 hides it and clears the flag. INVISIBLE
     * keeps the badge's layout space.
     */
    void applyMessageInfo(UserMessageInfoModel messageInfo) {
        if (messageInfo == null) return;

        lastUnreadMessageTime = messageInfo.getLastUnreadMessageTime();
        if (lastUnreadMessageTime != 0) {
            long showBadgePreTime = PrefUtils.getLong("latestMessageStamp", 0);
            if (lastUnreadMessageTime > showBadgePreTime) {
                PrefUtils.putBoolean("isShowMessageBadge", true);
                messageBadge.setVisibility(View.VISIBLE);
                return;
            }
        }
        PrefUtils.putBoolean("isShowMessageBadge", false);
        messageBadge.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns -1 until extra info has been applied, and 1 after the check-in refresh event.
     */
    public int getAttendanceNum() {
        return attendanceNum;
    }

    /**
     * Returns "" when userInfo is null.
     */
    public String getAvatarUrl() {
        return userInfo != null ? userInfo.getUserImage() : "";
    }

    /**
     * Configures one row through the child ids shared by all rows. A buttonRes of -1 hides the
     * button, and the background and colour arguments are then ignored.
     */
    private void setupItem(View item, @DrawableRes int iconRes, @StringRes int stringRes, String subTitleText, @StringRes int buttonRes, @DrawableRes int buttonBgRes, @ColorInt int buttonTextColor) {
        ImageView icon = (ImageView) item.findViewById(R.id.imageViewIcon);
        TextView title = (TextView) item.findViewById(R.id.textViewTitle);
        TextView subTitle = (TextView) item.findViewById(R.id.textViewSubTitle);
        TextView button = (TextView) item.findViewById(R.id.textViewButton);
        icon.setImageResource(iconRes);
        title.setText(stringRes);
        subTitle.setText(subTitleText);
        if (-1 == buttonRes) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonRes);
            button.setBackgroundResource(buttonBgRes);
            button.setTextColor(buttonTextColor);
        }
    }

    @Override
    public void onClick(View view) {
        // Every exit from onClick must be matched by onClickEventExit, which is why the early
        // returns below call it themselves.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.check_in: {
                //签到
                StatisticsUtils.onEvent("Personalcenter_signin");
                // Posts the refresh string before opening check-in.
                EventBus.getDefault().post("event_update_refresh_pensoncenter");
                Intent intent = new Intent(activity, CheckInActivity.class);
                intent.putExtra("isFromUserLayout", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_checkin_activity_show_uselayout, android.R.anim.fade_out);
                break;
            }
            case R.id.login_button: {
                //登录
                StatisticsUtils.onEvent("Personalcenter_login");
                activity.startActivity(new Intent(activity, LoginActivity.class));
                break;
            }
            case R.id.item_my_account:
                //我的账户
                StatisticsUtils.onEvent("Personalcenter_account");
                openUrl(userInfo.getAccountUrl());
                break;
            // Only the account row's button is visible and has a listener, so this case is the
            // recharge button.
            case R.id.textViewButton:
                //充值
                StatisticsUtils.onEvent("Personalcenter_recharge");
                activity.startActivity(new Intent(activity, RechargeMainActivity.class));
                break;
            case R.id.item_task:
                //任务
                StatisticsUtils.onEvent("Personalcenter_task");
                activity.startActivity(new Intent(activity, TaskActivity.class));
                break;
            case R.id.item_sales_promotion: {
                //优惠特权
                StatisticsUtils.onEvent("Personalcenter_specialoffer");
                // Unbound users go to the login tip screen; the early return skips the shared exit
                // call, so it is made here.
                if (!userInfo.isBind()) {
                    Intent intent = new Intent(activity, LoginTipActivity.class);
                    activity.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The privilege URL carries the stored reading preference as a parameter.
                openUrl(userInfo.getPrivilegeUrlWithParam(PrefUtils.getInt("isReadingPreference")));
                break;
            }
            case R.id.item_score_web_shop: {
                //积分小铺
                StatisticsUtils.onEvent("Personalcenter_Exchange");
                // Unbound users go to the login tip screen; the early return skips the shared exit
                // call, so it is made here.
                if (!userInfo.isBind()) {
                    Intent intent = new Intent(activity, LoginTipActivity.class);
                    activity.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                Intent intent = new Intent(activity, CreditsActivity.class);
                activity.startActivity(intent);
                break;
            }
            // The arrow, avatar and name all open the user space.
            case R.id.enter_user_space: //enter space
            case R.id.user_avatar: //avatar
            case R.id.user_name: {
                //进入用户空间
                StatisticsUtils.onEvent("Personalcenter_Myspace");
                activity.startActivity(new Intent(activity, UserSpaceActivity.class));
                break;
            }
            case R.id.item_yu_tang:
                //书荒神器
                StatisticsUtils.onEvent("Personalcenter_shuhuangshenqi");
                Intent intent = new Intent(activity, YuTangActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.item_reading_history:
                Intent historyIntent = new Intent(activity, ReadingHistoryActivity.class);
                activity.startActivity(historyIntent);
                break;
            case R.id.tag_vip:
                //I的头像界面VIp
                StatisticsUtils.onEvent("Personalcenter_VIP");
                Intent vipIntent = new Intent(activity, RankActivity.class);
                vipIntent.putExtra("entry", 1);
                activity.startActivity(vipIntent);
                break;
            case R.id.textViewLevel:
                //I的头像界面Lv
                StatisticsUtils.onEvent("Personalcenter_Lv");
                Intent levelIntent = new Intent(activity, RankActivity.class);
                levelIntent.putExtra("entry", 0);
                activity.startActivity(levelIntent);
                break;
            case R.id.layout_message:
                //消息
                StatisticsUtils.onEvent("Personalcenter_message");
                // After opening the message page the badge is cleared. The last unread time is
                // saved only if positive, and applyMessageInfo compares later server times against
                // that stamp.
                openUrl(userInfo.getMessageUrl());
                if (messageBadge.getVisibility() == View.VISIBLE) {
                    messageBadge.setVisibility(View.INVISIBLE);
                    if (lastUnreadMessageTime > 0) {
                        PrefUtils.putLong("latestMessageStamp", lastUnreadMessageTime);
                    }
                    PrefUtils.putBoolean("isShowMessageBadge", false);
                }
                break;
            case R.id.layout_setting:
                //设置
                StatisticsUtils.onEvent("Personalcenter_setting");
                // When the badge is visible, the latest announced version becomes the ignored
                // version, so onEvent will not raise the badge again for it. SettingActivity is
                // told whether the badge was showing.
                boolean isShowBadge = settingBadge.getVisibility() == View.VISIBLE;
                if (isShowBadge) {
                    String latestVersion = PrefUtils.getString("latestVersion");
                    PrefUtils.putBoolean("isShowNewVersionBadge", false);
                    //设置忽略版本，用于关闭小红点时写入
                    PrefUtils.putString("ignoreVersion", latestVersion);
                    settingBadge.setVisibility(View.INVISIBLE);
                }
                Intent settingIntent = new Intent(activity, SettingActivity.class);
                settingIntent.putExtra("is_show_version_new", isShowBadge);
                activity.startActivity(settingIntent);
                break;
            case R.id.notice: {
                // An empty URL does nothing. UrlActionHandler handles the URL in-app when it can;
                // otherwise it is opened in the pop browser through AppUtils.buildUrl.
                if (!TextUtils.isEmpty(noticeUrl)) {
                    StatisticsUtils.onEvent("Personalcenter_announcement");
                    boolean isUrlAction = UrlActionHandler.handleUrl(activity, noticeUrl, new NoticeActionListener(activity));
                    if (!isUrlAction) {
                        openUrl(AppUtils.buildUrl(noticeUrl));
                    }
                }
                break;
            }
            case R.id.layout_day_night: {
                // isNight is read before toggling, and every later line uses this old value.
                // Example: currently night gives event nightoff, setNightMode(false), profile
                // "defaultLight", and the night icon and label for the next tap.
                boolean isNight = PrefUtils.isNightMode();
                // The view options are created on the first toggle only.
                if (viewOptions == null) {
                    viewOptions = new ViewOptions();
                }

                if (!isNight) {
                    // Set each time night mode is switched on.
                    PrefUtils.putBoolean(PrefUtils.buildKey("task_night_mode"), true);
                }

                if (isNight) {
                    StatisticsUtils.onEvent("Personalcenter_nightoff");
                } else {
                    StatisticsUtils.onEvent("Personalcenter_nighton");
                }

                activity.toggleDayNight();

                //存储当前是夜间 还是日间 模式。
                PrefUtils.setNightMode(!isNight);

                viewOptions.ColorProfileName.setValue(isNight ? "defaultLight" : "defaultDark");

                dayNightIcon.setImageResource(isNight ? R.drawable.icon_night : R.drawable.icon_day);
                dayNightText.setText(isNight ? NIGHT_TEXT : DAY_TEXT);
                break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The same mapping as in bindViews: isDay shows the night icon and label, the mode a tap would
     * switch to.
     */
    public void setDayNightIcon(boolean isDay) {
        dayNightIcon.setImageResource(isDay ? R.drawable.icon_night : R.drawable.icon_day);
        dayNightText.setText(isDay ? NIGHT_TEXT : DAY_TEXT);
    }

    private void openUrl(String url) {
        activity.openPopBrowser(url);
    }

    /**
     * The header gets all four sides; the root gets only the bottom, so content clears the bottom
     * inset.
     */
    public void applyPadding(Rect padding) {
        headerLayout.setPadding(
                padding.left,
                padding.top,
                padding.right,
                padding.bottom);
        userInfoRoot.setPadding(0, 0, 0, padding.bottom);
    }

    /**
     * Implemented by the host. showGrowUpDialog gets the new level as a decimal string;
     * setBadgeVisibility gets View.VISIBLE or View.GONE.
     */
    public interface Callback {
        void showGrowUpDialog(String lev);
        void setBadgeVisibility(int visibility);
    }

    /**
     * Handles only id 12289, whose message is a version string. The badge turns on when it differs
     * from the ignored version, which falls back to a built-in default. latestVersion is always
     * saved so the setting click can copy it into ignoreVersion. Example: ignored "A", event "B"
     * shows the badge; after the setting click, "B" again shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        switch (event.getId()) {
            case 12289:
                String ignoreVersion = PrefUtils.getString("ignoreVersion", "6.10");
                String currentVersion = event.getMsg();
                if (!ignoreVersion.equals(currentVersion)) {
                    PrefUtils.putBoolean("isShowNewVersionBadge", true);
                    showNewVersionBadge();
                }
                PrefUtils.putString("latestVersion", currentVersion);
                break;
        }
    }

    /**
     * Setting attendanceNum to 1 makes getAttendanceNum nonzero and stops applyExtraInfo's
     * first-time check-in post from firing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        if (TextUtils.equals(msg, "event_refresh_check_in_flag")) {
            this.attendanceNum = 1;
        }
    }
}
