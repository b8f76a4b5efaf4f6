/*
 * Static helpers that build and show the app's dialogs (task details, reward and gift popups,
 * confirmations, login prompts), open the reader and comment screens, post system notifications
 * for push messages and book updates, and turn push payloads into activity launches. Push handling
 * has two routes: when the main screen is running, the target screen opens directly; otherwise a
 * startup screen's intent is tagged with an action string and URI data, in the same action strings
 * that routeIntentAction maps to screens. Every reward dialog follows one pattern: inflate a
 * layout, hide each reward row, show again the rows whose value is present, add any granted books
 * to the shelf, show the dialog, then resize its window. State shared across calls lives in two
 * static dialog fields and in the ApplicationData singleton, which holds the callback map, the
 * book update maps and the new-user-dialog flag.
 */
package com.telranex.android.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.telranex.android.common.account.LoginConfig;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChangePasswordInfo;
import com.telranex.android.model.PushBookUpdateInfo;
import com.telranex.android.model.PushInfo;
import com.telranex.android.model.PushInfoList;
import com.telranex.android.model.json.BorrowCardBuyBottomDialog;
import com.telranex.android.model.json.UserInfoModel;
import com.telranex.android.model.json.result.ExchangeGiftResult;
import com.telranex.android.model.json.result.RankGrowthResultInfo;
import com.telranex.android.model.json.result.TaskData;
import com.telranex.android.view.BaseActivity;
import com.telranex.android.view.BookAgeActivity;
import com.telranex.android.view.CommentActivity;
import com.telranex.android.view.GuidePageActivity;
import com.telranex.android.view.LoadingActivity;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.account.CheckInActivity;
import com.telranex.android.view.account.CreditsActivity;
import com.telranex.android.view.account.LoginActivity;
import com.telranex.android.view.account.LoginTipActivity;
import com.telranex.android.view.account.RankActivity;
import com.telranex.android.view.account.TaskActivity;
import com.telranex.android.view.account.UserProfileActivity;
import com.telranex.android.view.account.UserSpaceActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.bookstore.BookInfoActivity;
import com.telranex.android.view.browser.PopBrowserActivity;
import com.telranex.android.view.dialog.AppDialog;
import com.telranex.android.view.dialog.BorrowCardBuyDialog;
import com.telranex.android.view.dialog.CustomAlertDialog;
import com.telranex.android.view.dialog.MessageDialog;
import com.telranex.android.view.reader.BookActivity;
import com.telranex.android.view.setting.PredilectionActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 涉及到dialog不同展示以及方法展示的工具类
 */

public class DialogPushHelper {

    /**
     * Static, so isProgressDialogShowing reports on a single dialog for the whole process rather
     * than one per activity.
     */
    private static AppDialog progressDialog = null;
    private static Dialog pendingDialog = null;

    /**
     * The dialog is type 1 and uses the dialog_task_desc layout. The task's finish condition must
     * be non-null, because trim is called on it directly. Surrounding whitespace is stripped
     * before display. The close icon and the key listener are attached before the view is set and
     * the dialog shown.
     */
    public static void showTaskDescDialog(TaskActivity context, TaskData.Task task) {
        AppDialog appDialog = new AppDialog(context);
        appDialog.setDialogType(1);
        View view = View.inflate(context, R.layout.dialog_task_desc, null);
        TextView taskname = (TextView) view.findViewById(R.id.tv_dialog_task_taskname);
        TextView descText = (TextView) view.findViewById(R.id.tv_dialog_task_condition);
        taskname.setText(task.getTaskName());
        descText.setText(task.getFinishCondition().trim());
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_dialog_task_cancel);
        ivClose.setOnClickListener(new TaskDescCloseListener(appDialog));
        appDialog.setOnKeyListener(new TaskDescKeyListener());
        appDialog.setDialogView(view);
        appDialog.show();
    }


    /**
     * 打开阅读器
     */
    public static void openBookReader(Activity context, final String bookId,
                                      final int chapterOffset, final String chapterId, final int currentPageId, int chapterTotal, boolean checkUpdate) {
        // A serial book whose download is flagged but not finished is refused with a toast, and
        // nothing opens. A book that is not in the database (getBook returns null) skips this
        // check and opens anyway.
        BookDao bookDao = new BookDao();
        BookInfo selectBook = bookDao.getBook(bookId);
        if (selectBook != null
                && selectBook.getSerialDownloadFlag() && !selectBook.getDownloadFinishFlag()) {
            AppUtils.showToast(AppUtils.getString(R.string.download_progressing), false);
            return;
        }
        // A pending update record for this book overrides the caller's chapterTotal with its own
        // chapter total. The book's entry in isUpdateList is then set to false and its record is
        // removed, so the same update is not applied on the next open. When the map is null or has
        // no entry, the caller's value is used.
        Map<String, BookInfo> map = ApplicationData.getInstance().updateBookInfo;
        BookInfo bookInfo;
        if(map != null && map.containsKey(bookId)){
            bookInfo = map.get(bookId);
            chapterTotal = bookInfo.getChapterTotalSize();
            ApplicationData.getInstance().isUpdateList.put(bookId, false);
            ApplicationData.getInstance().updateBookInfo.remove(bookId);
        }
        // The per-book preference keyed by the bare book id is cleared on every open, whether or
        // not an update was pending.
        PrefUtils.putBoolean(bookId, false);

        // Bundle keys do not follow the parameter names: chapterOffset is stored as chapterNum and
        // currentPageId as offset. Code that reads this bundle must use these keys.
        Bundle bookBundle = new Bundle();
        bookBundle.putString("bookId", bookId);
        bookBundle.putInt("chapterNum", chapterOffset);
        bookBundle.putString("chapterID", chapterId);
        bookBundle.putInt("offset", currentPageId);
        bookBundle.putInt("chapterTotalSize", chapterTotal);

        // Inside the reader, the bundle is handed straight to openBook, so no second BookActivity
        // is started. Anywhere else it travels as the BookActivity extra of a new intent.
        if (context instanceof BookActivity) {
            ((BookActivity) context).openBook(bookBundle);
        } else {
            Intent intent = new Intent();
            intent.putExtra("BookActivity", bookBundle);
            intent.setClass(context, BookActivity.class);
            context.startActivity(intent);
        }

    }


    /**
     * True only while the shared dialog exists and is on screen. A dialog that was created and
     * then dismissed reports false.
     */
    public static boolean isProgressDialogShowing() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        }
        return false;
    }


    /**
     * @Title: showPasswordResetSuccess
     * @Description: 密码重置成功对话框
     */
    public static void showPasswordResetSuccess(Activity context,
                                                ChangePasswordInfo changePasswordInfo) {
        // Message text is left-aligned for this dialog. The positive button's listener gets both
        // the activity and the dialog. The negative listener gets only the dialog, so it can close
        // the dialog but cannot start another screen from that activity.
        MessageDialog ad = new MessageDialog(context);
        ad.setTitle(R.string.reset_password_success_title);
        ad.setMessageRes(R.string.reset_password_success_msg);
        ad.getMessageView().setGravity(Gravity.LEFT);

        ad.setPositiveButton(R.string.reset_password_success_bunding, new ResetPasswordBindListener(context,
                ad));

        // 取消按钮
        ad.setNegativeButton(R.string.reset_password_success_exit, new ResetPasswordCancelListener(ad));
        ad.show();

    }

    /***
     * 提示登录
     */
    public static void showLoginTipDialog(Activity context) {
        // The title is built at runtime around the company_full_name string resource, so it
        // follows that resource's localisation. The message text is a fixed literal.
        MessageDialog ad = new MessageDialog(context);
        ad.setTitleText("风险提示！您还未登录" + AppUtils.getString(R.string.company_full_name) + "账号");
        ad.setMessage("为避免您的信息和财产损失，建议先登录，登录后可享受更多特权和服务");
        // ARGB literal with a full 0xff alpha, so the title colour is fully opaque.
        ad.setTitleColor(0xffc83a44);
        ad.getMessageView().setGravity(Gravity.CENTER);
        // Only the login listener receives the activity. The cancel button reuses the
        // reset-password dialog's exit label.
        ad.setPositiveButton(R.string.login_im, new LoginTipLoginListener(context, ad));

        // the button of cancel
        ad.setNegativeButton(R.string.reset_password_success_exit, new LoginTipCancelListener(ad));
        ad.show();

    }

    //打开评论
    public static void openCommentActivity(Activity activity, String bookId, CallBackInterface cb) {
        // A callback cannot be put into an Intent. It is therefore stored in
        // ApplicationData.callbackMap under the current millisecond time, and only that long key
        // travels as callbackkey for CommentActivity to look up. This entry point sends type 0;
        // openCommentActivityWithId sends type 2 plus a comment_id.
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("type", 0);
        long cbKey = System.currentTimeMillis();
        ApplicationData.instance.callbackMap.put(cbKey, cb);
        intent.putExtra("callbackkey", cbKey);
        activity.startActivity(intent);
    }

    /**
     * Same callback-key scheme as openCommentActivity, with type 2 and the extra comment_id
     * identifying a single comment.
     */
    public static void openCommentActivityWithId(Activity activity, String bookId, String commentId, CallBackInterface cb) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("type", 2);
        long cbKey = System.currentTimeMillis();
        ApplicationData.instance.callbackMap.put(cbKey, cb);
        intent.putExtra("callbackkey", cbKey);
        intent.putExtra("comment_id", commentId);
        activity.startActivity(intent);
    }

    /**
     * The reset runs on the process-wide ApplicationData singleton, so it affects every screen,
     * not only the calling activity.
     */
    public static void resetApplicationData(Activity activity) {
        ApplicationData.instance.reset();
    }


    /**
     * Posts one notification per item that has a non-empty push time. Skipped items still use up
     * their list index, so notification ids and PendingIntent request codes follow list position,
     * not the count actually posted. A null list posts nothing.
     */
    public static void showPushNotifications(Context context, PushInfoList pushList) {
        if (pushList.getPushInfoList() != null) {
            for (int i = 0; i < pushList.getPushInfoList().size(); i++) {
                PushInfo info = pushList.getPushInfoList().get(i);
                if (info.getPushTime() == null || info.getPushTime().length() <= 0) {
                    continue;
                }
                NotificationManager notificationManager;
                notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                // Default tap target is the loading screen with CLEAR_TOP. A non-empty URL
                // replaces this intent with a new one, so CLEAR_TOP applies only to items without
                // a URL.
                Intent intent = new Intent(context, LoadingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundleInternal = new Bundle();
                String url = info.getPushUrl();
                if (url != null && url.length() > 0) {
                    // After the main screen has exited, the URL goes through the loading screen as
                    // the OPEN_BROWSER action with the URL as data; routeIntentAction turns that
                    // action into a PopBrowserActivity launch. While the main screen is running,
                    // the browser screen opens directly with the URL as its url extra.
                    if (TDMainActivity.isExited) {
                        intent = new Intent(context, LoadingActivity.class);
                        intent.setAction("com.telranex.android.OPEN_BROWSER");
                        intent.setData(Uri.parse(url));
                    } else {
                        intent = new Intent(context, PopBrowserActivity.class);
                        Bundle b = new Bundle();
                        b.putString("url", url);
                        intent.putExtras(b);
                    }
                }
                // Every item's intent gets an empty ServiceBundle extra, whichever branch built
                // it.
                intent.putExtra("ServiceBundle", bundleInternal);

                // Intents that differ only in extras would match the same PendingIntent, so each
                // item takes its index as the request code and keeps its own extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, i, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                String text = info.getPushInfo();
                String title = info.getPushTitle();
                // getNotification is Notification.Builder's older name for build. The defaults and
                // flags fields are assigned with =, so sound-only defaults and auto-cancel replace
                // whatever the builder had put in those fields.
                Notification n = new Notification.Builder(context, pushChannel(context))
                        .setTicker(context.getString(R.string.app_name))
                        .setSmallIcon(R.drawable.bg_ic_small)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(title)
                        .setContentText(text)
                        .setContentIntent(pendingIntent).getNotification();
                n.defaults = Notification.DEFAULT_SOUND;
                n.flags = Notification.FLAG_AUTO_CANCEL;
                // The notification id is 1001010 plus the list index; the third item (index 2)
                // posts as 1001012. showBookUpdateNotification posts as 1001010 itself, so it and
                // the first push item replace each other on screen.
                notificationManager.notify(1001010 + i, n);
            }
        }
    }

    /** The notification channel that push messages and book updates are posted on. */
    private static String pushChannel(Context context) {
        // Channel creation runs before every post. The platform accepts re-creating a channel with
        // an existing id, keeps the user's settings for it and at most updates its name, so repeat
        // calls are allowed. Notification.Builder's two-argument constructor needs this channel
        // id.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT));
        return "push";
    }

    /**
     * Picks a target screen from the message's custom field. A null custom string falls to the
     * final else branch. Every named OPEN_* action except OPEN_BOOK follows one rule. If the main
     * screen is running, the target opens directly. Otherwise the first startup screen whose
     * hasShown is still false, guide page then book-age page, is chosen, falling back to the
     * loading screen. That screen receives the action string.
     */
    public static void dispatchPushMessage(Context context, UMessage msg) {
        String dispatch = msg.custom;
        Intent intent = null;

        // Example: OPEN_CHECKIN while TDMainActivity.isExited is true, with the guide page already
        // shown and the book-age page not shown, starts BookAgeActivity with action OPEN_CHECKIN.
        if ("com.telranex.android.OPEN_CHECKIN".equals(dispatch)) {
            if (!TDMainActivity.isExited) {
                intent = new Intent(context, CheckInActivity.class);
            } else if (!GuidePageActivity.hasShown) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(dispatch);
            } else if (!BookAgeActivity.hasShown) {
                intent = new Intent(context, BookAgeActivity.class);
                intent.setAction(dispatch);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(dispatch);
            }
        } else if ("com.telranex.android.OPEN_CREDITS".equals(dispatch)) {
            if (!TDMainActivity.isExited) {
                intent = new Intent(context, CreditsActivity.class);
            } else if (!GuidePageActivity.hasShown) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(dispatch);
            } else if (!BookAgeActivity.hasShown) {
                intent = new Intent(context, BookAgeActivity.class);
                intent.setAction(dispatch);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(dispatch);
            }
        } else if ("com.telranex.android.OPEN_PROFILE".equals(dispatch)) {
            if (!TDMainActivity.isExited) {
                // Login state is read from the saved user_info file. A missing file or a
                // logged-out model sends the user to LoginActivity with the unlogin_open_profile
                // marker instead of the profile.
                UserInfoModel infoModel = (UserInfoModel) FileUtils.readObject(AppConstants.USER_INFO_PATH, "user_info_tag", UserInfoModel.class);
                if (infoModel == null || !infoModel.isLogin()) {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("unlogin_open_profile", "unlogin_open_profile");
                } else {
                    intent = new Intent(context, UserProfileActivity.class);
                }
            } else if (!GuidePageActivity.hasShown) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(dispatch);
            } else if (!BookAgeActivity.hasShown) {
                intent = new Intent(context, BookAgeActivity.class);
                intent.setAction(dispatch);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(dispatch);
            }
        } else if ("com.telranex.android.OPEN_RANK".equals(dispatch)) {
            if (!TDMainActivity.isExited) {
                intent = new Intent(context, RankActivity.class);
            } else if (!GuidePageActivity.hasShown) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(dispatch);
            } else if (!BookAgeActivity.hasShown) {
                intent = new Intent(context, BookAgeActivity.class);
                intent.setAction(dispatch);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(dispatch);
            }
        } else if ("com.telranex.android.OPEN_SPACE".equals(dispatch)) {
            if (!TDMainActivity.isExited) {
                intent = new Intent(context, UserSpaceActivity.class);
            } else if (!GuidePageActivity.hasShown) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(dispatch);
            } else if (!BookAgeActivity.hasShown) {
                intent = new Intent(context, BookAgeActivity.class);
                intent.setAction(dispatch);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(dispatch);
            }
        } else if ("com.telranex.android.OPEN_TASK".equals(dispatch)) {
            if (!TDMainActivity.isExited) {
                intent = new Intent(context, TaskActivity.class);
            } else if (!GuidePageActivity.hasShown) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(dispatch);
            } else if (!BookAgeActivity.hasShown) {
                intent = new Intent(context, BookAgeActivity.class);
                intent.setAction(dispatch);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(dispatch);
            }
        } else if ("com.telranex.android.OPEN_PREDILECTION".equals(dispatch)) {
            if (!TDMainActivity.isExited) {
                intent = new Intent(context, PredilectionActivity.class);
            } else if (!GuidePageActivity.hasShown) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(dispatch);
            } else if (!BookAgeActivity.hasShown) {
                intent = new Intent(context, BookAgeActivity.class);
                intent.setAction(dispatch);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(dispatch);
            }
        } else if ("com.telranex.android.OPEN_YUTANG".equals(dispatch)) {
            // While the main screen is running, no intent is built, so the null check at the end
            // starts nothing.
            if (!TDMainActivity.isExited) {
                // 不做跳转
            } else if (!GuidePageActivity.hasShown) {
                intent = new Intent(context, GuidePageActivity.class);
                intent.setAction(dispatch);
            } else if (!BookAgeActivity.hasShown) {
                intent = new Intent(context, BookAgeActivity.class);
                intent.setAction(dispatch);
            } else {
                intent = new Intent(context, LoadingActivity.class);
                intent.setAction(dispatch);
            }
        } else if ("com.telranex.android.OPEN_BOOK".equals(dispatch)){
            // OPEN_BOOK ignores the startup checks and always targets BookInfoActivity. It needs a
            // non-empty bookid in extra; without one, intent stays null and nothing starts.
            if (msg.extra != null){
                String bookId = msg.extra.get("bookid");
                if (!TextUtils.isEmpty(bookId)){
                    intent = new Intent(context, BookInfoActivity.class);
                    intent.putExtra("bookId", bookId);
                }
            }
        } else {
            // Any other custom value is treated as a URL for the pop-up browser. On the guide-page
            // and loading-screen routes no action is set here; it is only added below when the
            // string is non-empty.
            if (!TDMainActivity.isExited) {
                intent = new Intent(context, PopBrowserActivity.class);
            } else if (!GuidePageActivity.hasShown) {
                intent = new Intent(context, GuidePageActivity.class);
            }
            else if (!BookAgeActivity.hasShown) {
                intent = new Intent(context, BookAgeActivity.class);
                intent.setAction(dispatch);
            } else {
                intent = new Intent(context, LoadingActivity.class);
            }

            // With the main screen running, the URL rides as the url extra. Otherwise the action
            // becomes OPEN_POP and the URL becomes data, which overwrites the raw custom string
            // set as action on the book-age route. With an empty or null custom string and the
            // main screen running, PopBrowserActivity opens with no url.
            if (dispatch != null && dispatch.length() > 0) {
                if (!TDMainActivity.isExited) {
                    Bundle b = new Bundle();
                    b.putString("url", dispatch);
                    intent.putExtras(b);
                } else {
                    intent.setAction("com.telranex.android.OPEN_POP");
                    intent.setData(Uri.parse(dispatch));
                }
            }
        }

        // context is a plain Context, and starting an activity from outside an activity needs
        // FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags set earlier.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Maps the action strings that dispatchPushMessage and showPushNotifications place on startup
     * intents to concrete screens, started from the given activity. Unknown actions, and
     * OPEN_YUTANG, start nothing.
     */
    public static void routeIntentAction(Activity context, Intent intent) {
        String action = intent.getAction();
        if ("com.telranex.android.OPEN_CHECKIN".equals(action)) {
            context.startActivity(new Intent(context, CheckInActivity.class));
        } else if ("com.telranex.android.OPEN_CREDITS".equals(action)) {
            context.startActivity(new Intent(context, CreditsActivity.class));
        } else if ("com.telranex.android.OPEN_PROFILE".equals(action)) {
            // Login state is checked again at routing time, so a user who logged in during startup
            // goes straight to the profile.
            UserInfoModel infoModel = (UserInfoModel) FileUtils.readObject(AppConstants.USER_INFO_PATH, "user_info_tag", UserInfoModel.class);
            Intent profile = null;
            if (infoModel == null || !infoModel.isLogin()) {
                profile = new Intent(context, LoginActivity.class);
                profile.putExtra("unlogin_open_profile", "unlogin_open_profile");
            } else {
                profile = new Intent(context, UserProfileActivity.class);
            }
            context.startActivity(profile);
        } else if ("com.telranex.android.OPEN_RANK".equals(action)) {
            context.startActivity(new Intent(context, RankActivity.class));
        } else if ("com.telranex.android.OPEN_SPACE".equals(action)) {
            context.startActivity(new Intent(context, UserSpaceActivity.class));
        } else if ("com.telranex.android.OPEN_TASK".equals(action)) {
            context.startActivity(new Intent(context, TaskActivity.class));
        } else if ("com.telranex.android.OPEN_PREDILECTION".equals(action)) {
            context.startActivity(new Intent(context, PredilectionActivity.class));
        } else if ("com.telranex.android.OPEN_YUTANG".equals(action)) {
            // 不做处理
        } else if ("com.telranex.android.OPEN_POP".equals(action) || "com.telranex.android.OPEN_BROWSER".equals(action)) {
            // OPEN_POP and OPEN_BROWSER both carry the URL as intent data, so getDataString
            // becomes PopBrowserActivity's url extra.
            context.startActivity(new Intent(context, PopBrowserActivity.class).putExtra("url", intent.getDataString()));
        } else if (Intent.ACTION_VIEW.equals(action) && (!TDMainActivity.isExited)) {
            File file = null;
            try {
                // Any exception while resolving, for example a null data URI or a failed provider
                // query, ends routing without a message.
                file = resolveUriToFile(context, intent.getData());
            } catch (Exception e) {
                return;
            }
            if (file != null && file.exists()) {
                // Any book open in the reader is closed before the file task is scheduled. It is
                // skipped when no reader instance exists.
                if (BookActivity.getInstance() != null) {
                    BookActivity.getInstance().closeBook();
                }
                FileInstallTask task = new FileInstallTask(file, context);
                ApplicationData.instance.executor.execute(task);
            }
        }
    }

    private static File resolveUriToFile(Activity context, Uri data) {
        String filePath = null;
        File file = null;

        if ("file".equals(data.getScheme())) {
            filePath = null;
            String srcPath = data.toString().replace("file://", "");
            try {
                filePath = URLDecoder.decode(srcPath, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }

        } else if ("content".equals(data.getScheme())) {
            // Asks the provider for MediaStore's DATA column, the on-disk path, and reads it from
            // the first row only. The cursor is closed in finally whether or not a row was found.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(data, proj,
                    null, null, null);

            try {
                if (cursor.moveToFirst()) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    filePath = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }

            try {
                // The provider's path goes through the same URL decoding as a file URI before the
                // File is built.
                filePath = URLDecoder.decode(filePath, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            file = new File(filePath);
        } else {
            // Other schemes are only logged, so the method returns null and the caller's null
            // check skips the install.
            AppUtils.printLog("Uri Scheme:" + data.getScheme());
        }
        return file;
    }


    /**
     * The custom field is expected to be a JSON array of book update records. Only books already
     * on the local shelf whose pushed chapter total is ahead of the stored chapter count are kept.
     * One notification then gives the count of kept records and names the kept book whose stored
     * time stamp is latest.
     */
    public static void showBookUpdateNotification(Context context, UMessage msg) {
        BookDao dao = new BookDao();
        List<BookInfo> subscribeBooks = dao.getBooks();

        String custom = msg.custom;
        List<PushBookUpdateInfo> books = new ArrayList<PushBookUpdateInfo>();
        Gson gson = new Gson();
        try {
            // The Type from BookUpdateListType tells Gson which element class to build for the
            // list. On malformed JSON the raw payload is reported to analytics and no notification
            // is posted.
            books = gson.fromJson(custom, new BookUpdateListType().getType());
        } catch (JsonSyntaxException err) {
            MobclickAgent.reportError(ApplicationData.instance, "ToolsLogic.showUmengPushCustomHandler()\n" + custom);
            return;
        }


        if (!AppUtils.isEmpty(books)) {
            // 只保留书架中章节数落后于推送的书
            List<PushBookUpdateInfo> filteredList = new ArrayList<PushBookUpdateInfo>();

            // Each pushed record is compared against every shelf book with the same id. Example: a
            // push with 120 chapters against a stored chapter count of 118 is kept; 118 against
            // 118 is dropped.
            for (int index = 0; index < books.size(); index++) {
                String pushedBookId = books.get(index).getBookId();
                int pushChapterTotalSize = books.get(index).getChapterTotalSize();
                for (int subi = 0; subi < subscribeBooks.size(); subi++) {
                    if (pushedBookId.equals(subscribeBooks.get(subi).getBookId())) {
                        if (pushChapterTotalSize > subscribeBooks.get(subi).getChapterInfo().getChapterNum()) {
                            filteredList.add(books.get(index));
                        }
                    }
                }
            }

            if (filteredList.size() > 0) {
                // 取时间戳最新的一本书作为通知内容
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                BookInfo lastBook = null;
                BookInfo currentBook = null;
                PushBookUpdateInfo lastPushBook = null;
                PushBookUpdateInfo currentPushBook = null;
                // The comparison uses the stored BookInfo time stamps in yyyy-MM-dd HH:mm:ss form,
                // not anything from the push. The first kept record is taken without parsing. A
                // later one replaces it only if its stamp is strictly later, so equal stamps keep
                // the earlier entry. A stamp that fails to parse leaves the current pick
                // unchanged.
                for (int index = 0; index < filteredList.size(); index++) {
                    currentPushBook = filteredList.get(index);
                    currentBook = dao.getBook(currentPushBook.getBookId());
                    String timeStamp = currentBook.getTimeStamp();
                    if (lastBook == null || lastPushBook == null) {
                        lastBook = currentBook;
                        lastPushBook = currentPushBook;
                    } else {
                        Date ctp;
                        try {
                            ctp = df.parse(timeStamp);
                            long ctime = ctp.getTime();
                            Date ltp;
                            ltp = df.parse(lastBook.getTimeStamp());
                            long ltime = ltp.getTime();
                            if (ctime > ltime) {
                                lastBook = currentBook;
                                lastPushBook = currentPushBook;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Tapping the notification reopens the loading screen with CLEAR_TOP, using
                // request code 0.
                Intent intent = new Intent(context, LoadingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                NotificationManager nm = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                Notification.Builder bd = new Notification.Builder(context, pushChannel(context))
                        .setSmallIcon(R.drawable.bg_ic_small)
                        .setTicker(context.getString(R.string.app_name))
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent);

                if (lastPushBook != null) {
                    // Example: three kept records give the title "3本书有更新啦，快去看看吧~". The body is the
                    // chosen book's name in << >> followed by its chapter name.
                    String title = filteredList.size() + "本书有更新啦，快去看看吧~";
                    String content = "<<" + lastPushBook.getBookName() + ">> " + lastPushBook.getChapterName();
                    Notification n = bd.setContentTitle(title).setContentText(content).getNotification();
                    n.defaults = Notification.DEFAULT_SOUND;
                    n.flags = Notification.FLAG_AUTO_CANCEL;
                    // Fixed id 1001010, so each new update notification replaces the previous one
                    // instead of stacking.
                    nm.notify(1001010, n);
                }
            }
        }

    }


    /**
     * accountName is the message body. Both buttons get the same callback and the dialog, so the
     * listeners can report the choice and close the dialog.
     */
    public static void showSwitchAccountDialog(final Activity context, String accountName, CallBackInterface cb) {
        MessageDialog ad = new MessageDialog(context);
        ad.setTitle(R.string.connect_message);
        ad.setMessage(accountName);
        ad.setPositiveText("切换", new SwitchAccountConfirmListener(cb, ad));
        ad.setNegativeText("取消", new SwitchAccountCancelListener(cb, ad));
        ad.show();
    }


    /**
     * The view is handed to the dialog at construction, so text and listeners set after show still
     * reach what is on screen. Both buttons receive the callback and the dialog.
     */
    public static void showExitConfirmDialog(final Activity context, String title, String cancelText, String okText, final CallBackInterface cb) { // dialog_exit_layout
        View view = View.inflate(context, R.layout.dialog_exit_layout, null);
        Button confirm = (Button) view.findViewById(R.id.button_confirm);
        Button cancel = (Button) view.findViewById(R.id.button_cancel);
        TextView tv = (TextView) view.findViewById(R.id.content);
        final CustomAlertDialog dialog = new CustomAlertDialog(context, view, true, true, false);
        dialog.show();
        tv.setText(title);
        confirm.setText(okText);
        cancel.setText(cancelText);
        dialog.setOnDismissListener(new ExitDialogDismissListener());
        confirm.setOnClickListener(new ExitDialogConfirmListener(cb, dialog));
        cancel.setOnClickListener(new ExitDialogCancelListener(cb, dialog));

    }

    /**
     * The back button's listener only gets the dialog. The tv_phone listener also gets the
     * activity, so it can start something from that screen.
     */
    public static void showCodeCancelDialog(final Activity context) {
        View view = View.inflate(context, R.layout.dialog_codecancle_layout, null);
        final CustomAlertDialog cancelDialog = new CustomAlertDialog(context, view, true, true, false);
        cancelDialog.show();

        view.findViewById(R.id.dialog_codecancel_back_btn).setOnClickListener(new CodeCancelBackListener(cancelDialog));
        view.findViewById(R.id.tv_phone).setOnClickListener(new CodeCancelPhoneListener(context, cancelDialog));

    }

    // 成长奖励对话框
    public static void showGrowthRewardDialog(Activity context, RankGrowthResultInfo rewardInfo, List<BookInfo> books, String userId) {
        // Each missing reward count becomes 0, so the int overload can treat "absent" and "zero"
        // the same way.
        Integer jindou = rewardInfo.getJindou();
        if (jindou == null) {
            jindou = 0;
        }
        Integer score = rewardInfo.getPoint();
        if (score == null) {
            score = 0;
        }
        Integer level = rewardInfo.getGrowthLevel();
        if (level == null) {
            level = 0;
        }

        DialogPushHelper.showGrowthGiftDialog(context, books, userId, jindou, score, level);

    }

    /**
     * Rewards made only of books go to the smaller book dialog. Any coin or point amount uses the
     * full gift layout, in which every row is hidden first and then shown again per nonzero value.
     * Example: 50 coins, 0 points and two books show the coin row, the divider and the book row,
     * at 324dp high.
     */
    public static void showGrowthGiftDialog(final Activity context, List<BookInfo> books, String userId, int jindou, int score, int level) {
        boolean isGetBook = !AppUtils.isEmpty(books);
        // level is only used in the title text, so a level of 0 still reads "Lv.0".
        if (jindou == 0 && score == 0 && isGetBook) {//领取成功只有书
            showBookGiftDialog(context, books, "恭喜您获得Lv." + level + "级礼包", userId);
        } else {
            final AppDialog appDialog = new AppDialog(context, R.style.TANUNCStyle);
            View view = View.inflate(context, R.layout.rank_fragment_growth_itemclick_dialog, null);
            TextView title = (TextView) view.findViewById(R.id.rank_growth_gift_title);
            title.setText("恭喜您获得Lv." + level + "级礼包");
            LinearLayout coin_a = (LinearLayout) view.findViewById(R.id.rank_growth_gift_coin_a);
            ImageView checkfull_gift = (ImageView) view.findViewById(R.id.rank_growth_gift_coin_a_iv);
            checkfull_gift.setImageResource(R.drawable.checkin_checkfull_gift);
            View coinarea = view.findViewById(R.id.rank_growth_gift_area);
            LinearLayout integral = (LinearLayout) view.findViewById(R.id.rank_growth_gift_integral);
            LinearLayout book = (LinearLayout) view.findViewById(R.id.rank_growth_gift_book_ll);

            View book_integral_divider = view.findViewById(R.id.rank_growth_gift_divider);

            TextView coinNum = (TextView) view.findViewById(R.id.rank_growth_gift_coinNum);
            TextView integralNum = (TextView) view.findViewById(R.id.rank_growth_gift_integralNum);
            TextView getBook = (TextView) view.findViewById(R.id.rank_growth_gift_book);
            Button goBookShelf = (Button) view.findViewById(R.id.rank_growth_gift_goBookShelf);
            coin_a.setVisibility(View.GONE);
            integral.setVisibility(View.GONE);
            coinarea.setVisibility(View.GONE);
            book_integral_divider.setVisibility(View.GONE);
            book.setVisibility(View.GONE);

            if (jindou != 0) {
                coin_a.setVisibility(View.VISIBLE);
                // A coin reward tells EventBus subscribers of the personal-centre string event to
                // refresh.
                EventBus.getDefault().post("event_update_refresh_pensoncenter");
            }
            if (score != 0) {
                // The separator between coins and points is shown only when both are present.
                if (jindou != 0) {
                    coinarea.setVisibility(View.VISIBLE);
                }
                integral.setVisibility(View.VISIBLE);
            }
            if (isGetBook) {
                book_integral_divider.setVisibility(View.VISIBLE);
                book.setVisibility(View.VISIBLE);
                // Books are added to the user's shelf while the dialog is being built, before the
                // user presses anything.
                BookshelfManager.getInstance().addBooks(books, userId);
            }
            // Labels are filled even when their row stays hidden.
            coinNum.setText(jindou + AppUtils.getString(R.string.company_quan));
            integralNum.setText(score + "积分");
            getBook.setText("神秘书包");
            //cancel
            view.findViewById(R.id.cancel).setOnClickListener(new GrowthGiftCloseListener(appDialog));

            //go book shelf.
            goBookShelf.setOnClickListener(new GrowthGiftShelfListener(appDialog, context));
            // The window animation is set before show so it applies to the entrance.
            appDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            appDialog.setDialogView(view);
            appDialog.show();

            // Attributes are read after show so they belong to the live window. Width is always
            // 270dp. Because the books-only case returned earlier, every path here sets a height:
            // 324dp with books plus another reward, 180dp without books.
            WindowManager.LayoutParams p = appDialog.getWindow()
                    .getAttributes();  //获取对话框当前的参数值

            p.width = AppUtils.dip2px(270f);
            if (isGetBook && (jindou != 0 || score != 0)) {
                p.height = AppUtils.dip2px(324f);
            } else if (!isGetBook) {
                p.height = AppUtils.dip2px(180f);
            }

            appDialog.getWindow().setAttributes(p);
        }
    }

    /**
     * 领到书的对话框
     *
     * @param context
     * @param books
     * @param title
     * @param userId
     */
    public static void showBookGiftDialog(final Activity context, List<BookInfo> books, String title, String userId) {
        // Fixed 270 by 243dp. Books are added to the shelf for userId as soon as the dialog is
        // built, and the shelf button's listener gets the activity.
        final AppDialog appDialog = new AppDialog(context, R.style.TANUNCStyle);
        View view = View.inflate(context, R.layout.rank_fragment_growth_itemclick_book_dialog, null);

        TextView titleView = (TextView) view.findViewById(R.id.rank_growth_book_dialog_title);
        titleView.setText(title);

        TextView getBook = (TextView) view.findViewById(R.id.rank_growth_book_dialog_book);
        getBook.setText("神秘书包");
        BookshelfManager.getInstance().addBooks(books, userId);
        Button goBookShelf = (Button) view.findViewById(R.id.rank_growth_book_dialog_goBookShelf);

        //cancel
        view.findViewById(R.id.cancel).setOnClickListener(new BookGiftCloseListener(appDialog));

        //go book shelf.
        goBookShelf.setOnClickListener(new BookGiftShelfListener(appDialog, context));

        appDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        appDialog.setDialogView(view);
        appDialog.show();

        WindowManager.LayoutParams p = appDialog.getWindow().getAttributes();  //获取对话框当前的参数值

        //重新设置尺寸
        p.width = AppUtils.dip2px(270f);
        p.height = AppUtils.dip2px(243f);

        appDialog.getWindow().setAttributes(p);
    }

    //领取成长礼包失败
    public static void showGiftGetFailedDialog(final Activity context) {
        // The only control wired is the close text, which receives the dialog.
        View view = View.inflate(context, R.layout.rank_fragment_growth_gift_getfailed, null);
        final CustomAlertDialog alertDialog = new CustomAlertDialog(context, view, true, true, false);
        ((TextView) view.findViewById(R.id.rank_fragment_growth_gift_getfailed_close))
                .setOnClickListener(new GiftFailedCloseListener(alertDialog));
        alertDialog.show();
    }

    // 兑换成功对话框
    public static void showExchangeGiftDialog(final Activity context, ExchangeGiftResult result) {
        // Here null, not zero, means "not granted", so a reward of 0 still shows its row. Coins
        // (jindou) use the company_coin label and coupons (jinquan) the company_quan label. userId
        // comes from the result's name.
        Integer jindou = result.getJindou();
        Integer jinquan = result.getJinquan();
        Integer score = result.getScore();
        List<BookInfo> books = result.getBooks();
        String userId = result.getName();

        // Books alone go to the book dialog titled "礼包兑换成功". If books is null as well, the full
        // dialog opens with every row hidden.
        if (jindou == null && score == null && jinquan == null && books != null) {//兑换成功只有书
            showBookGiftDialog(context, books, "礼包兑换成功", userId);
        } else {
            final AppDialog appDialog = new AppDialog(context, R.style.TANUNCStyle);
            View view = View.inflate(context, R.layout.rank_fragment_growth_itemclick_dialog, null);
            TextView title = (TextView) view.findViewById(R.id.rank_growth_gift_title);
            title.setText("礼包兑换成功");
            LinearLayout coin_a = (LinearLayout) view.findViewById(R.id.rank_growth_gift_coin_a);
            LinearLayout coin_b = (LinearLayout) view.findViewById(R.id.rank_growth_gift_coin_b);
            View coinarea = view.findViewById(R.id.rank_growth_gift_area);
            LinearLayout integral = (LinearLayout) view.findViewById(R.id.rank_growth_gift_integral);
            LinearLayout book = (LinearLayout) view.findViewById(R.id.rank_growth_gift_book_ll);


            TextView coinNum = (TextView) view.findViewById(R.id.rank_growth_gift_coinNum);
            TextView coinNumB = (TextView) view.findViewById(R.id.rank_growth_gift_coin_b_num);
            TextView integralNum = (TextView) view.findViewById(R.id.rank_growth_gift_integralNum);
            TextView getBook = (TextView) view.findViewById(R.id.rank_growth_gift_book);
            Button goBookShelf = (Button) view.findViewById(R.id.rank_growth_gift_goBookShelf);
            coin_a.setVisibility(View.GONE);
            coin_b.setVisibility(View.GONE);
            integral.setVisibility(View.GONE);
            coinarea.setVisibility(View.GONE);
            book.setVisibility(View.GONE);

            if (jindou != null) {
                coin_a.setVisibility(View.VISIBLE);
            }

            if (jinquan != null) {
                coin_b.setVisibility(View.VISIBLE);
            }

            // The personal-centre refresh event is sent once if either currency is present.
            if (jindou != null || jinquan != null) {
                EventBus.getDefault().post("event_update_refresh_pensoncenter");
            }
            if (score != null) {
                if (jindou != null) {
                    coinarea.setVisibility(View.VISIBLE);
                }
                integral.setVisibility(View.VISIBLE);
            }
            // A non-null but empty book list still shows the book row and is passed to the shelf
            // manager.
            if (books != null) {
                book.setVisibility(View.VISIBLE);
                BookshelfManager.getInstance().addBooks(books, userId);
            }
            coinNum.setText(jindou + AppUtils.getString(R.string.company_coin));
            coinNumB.setText(jinquan + AppUtils.getString(R.string.company_quan));
            integralNum.setText(score + "积分");
            getBook.setText("神秘书包");
            //cancel
            view.findViewById(R.id.cancel).setOnClickListener(new ExchangeGiftCloseListener(appDialog));

            //go book shelf.
            goBookShelf.setOnClickListener(new ExchangeGiftShelfListener(context, appDialog));
            appDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            appDialog.setDialogView(view);
            appDialog.show();

            WindowManager.LayoutParams p = appDialog.getWindow()
                    .getAttributes();  //获取对话框当前的参数值

            p.width = AppUtils.dip2px(270f);

            // Width 270dp. Height is 324dp with books and any other reward, 180dp without books.
            // The books-only case returned earlier, so one of the two always applies.
            if (books != null && (jindou != null || score != null || jinquan != null)) {
                p.height = AppUtils.dip2px(324f);
            } else if (books == null) {
                p.height = AppUtils.dip2px(180f);
            }

            appDialog.getWindow().setAttributes(p);
        }
    }

    // 关闭订单
    public static void showGiveUpTaskDialog(Activity context, boolean isGrowup) {
        // The automatic-scroll cancel event is posted and the analytics event is logged before the
        // dialog exists, so both happen even if building the dialog fails.
        EventBus.getDefault().post("event_upanddown_cancleauto");

        StatisticsUtils.onEvent("task_give_up_dialog");

        // This single AtomicBoolean is given to both the dialog and the go-to-task listener, so a
        // change the listener makes is visible to the dialog. It starts as true.
        AtomicBoolean givingUp = new AtomicBoolean(true);  //判断是点击的入口去完成，还是点击的关闭去完成。

        // context is passed twice, once as the dialog's context and once as a separate argument,
        // together with the isGrowup flag.
        final AppDialog gift = new GiveUpTaskDialog(context, R.style.TANUNCStyle, givingUp,
                context, isGrowup);
        View view = View.inflate(context, R.layout.dialog_close_order, null);
        ImageView novice_gift_cancel = (ImageView) view.findViewById(R.id.novice_gift_cancel);
        novice_gift_cancel.setOnClickListener(new GiveUpTaskCloseListener(gift));
        View toTaskBtn = view.findViewById(R.id.btn_goto_task);

        toTaskBtn.setOnClickListener(new GiveUpTaskGoListener(givingUp, gift, context));
        gift.setDialogView(view);
        gift.show();
    }


    // 简单的确认对话框
    public static void showSimpleConfirmDialog(final Activity context, String title, String cancelText, String okText) { // dialog_exit_layout
        // Same layout as showExitConfirmDialog but with no callback and no dismiss listener. The
        // confirm listener gets the activity as well as the dialog.
        View view = View.inflate(context, R.layout.dialog_exit_layout, null);
        Button confirm = (Button) view.findViewById(R.id.button_confirm);
        Button cancel = (Button) view.findViewById(R.id.button_cancel);
        TextView tv = (TextView) view.findViewById(R.id.content);
        final CustomAlertDialog dialog = new CustomAlertDialog(context, view, true, true, false);
        dialog.show();
        tv.setText(title);
        confirm.setText(okText);
        cancel.setText(cancelText);

        confirm.setOnClickListener(new SimpleConfirmListener(dialog, context));
        cancel.setOnClickListener(new SimpleCancelListener(dialog));
    }


    public static void showAnyRechargeTaskDialog(Activity context) {
        // Type code "3" and the label are passed straight through to the recharge dialog's
        // get-button listener.
        showOverFirstRechargeDialog(context, "3", "任意充值");
    }

    public static void showReadingTaskDialog(Activity context) {
        // Logs its own analytics event, then uses type code "6".
        StatisticsUtils.onEvent("reader_Reading30M_dialog");
        showOverFirstRechargeDialog(context, "6", "阅读30分钟");
    }

    // 签到奖励对话框
    public static void showCheckinRewardDialog(Activity context, int jindou, int score, int level, List<BookInfo> books, String userId) {
        // A null list and an empty list both count as "no books".
        boolean isGetBook = !(books == null || books.size() == 0);
        final AppDialog appDialog = new AppDialog(context, R.style.TANUNCStyle);
        View view = View.inflate(context, R.layout.checkin_checkfull_gift_coupons_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.rank_growth_gift_title);
        title.setText("恭喜您获得奖励礼包");
        // Reward rows are found by their position inside ll_topgift: child 0 is coins, 1 points, 2
        // growth. In each row, child 1 is the number label. Reordering those children in the
        // layout would break these casts and lookups.
        LinearLayout topgift = (LinearLayout) view.findViewById(R.id.ll_topgift);
        if (jindou == 0) {
            topgift.getChildAt(0).setVisibility(View.GONE);
        } else {
            LinearLayout coin_a = (LinearLayout) topgift.getChildAt(0);
            coin_a.setVisibility(View.VISIBLE);
            TextView coinNum = (TextView) coin_a.getChildAt(1);
            coinNum.setText(jindou + AppUtils.getString(R.string.company_quan));
            EventBus.getDefault().post("event_update_refresh_pensoncenter");
        }
        if (score == 0) {
            topgift.getChildAt(1).setVisibility(View.GONE);
        } else {
            LinearLayout integral = (LinearLayout) topgift.getChildAt(1);
            integral.setVisibility(View.VISIBLE);
            TextView integralNum = (TextView) integral.getChildAt(1);
            integralNum.setText(score + "积分");
        }
        if (level == 0) {
            topgift.getChildAt(2).setVisibility(View.GONE);
        } else {
            LinearLayout chengzhang = (LinearLayout) topgift.getChildAt(2);
            chengzhang.setVisibility(View.VISIBLE);
            TextView growupNum = (TextView) chengzhang.getChildAt(1);
            growupNum.setText(level + "成长值");
        }

        LinearLayout book = (LinearLayout) view.findViewById(R.id.rank_growth_gift_book_ll);
        View book_integral_divider = view.findViewById(R.id.rank_growth_gift_divider);
        TextView getBook = (TextView) view.findViewById(R.id.rank_growth_gift_book);
        book_integral_divider.setVisibility(View.GONE);
        book.setVisibility(View.GONE);


        // Posted whatever the counts are, so with a nonzero coin count the refresh event goes out
        // twice.
        EventBus.getDefault().post("event_update_refresh_pensoncenter");

        if (isGetBook) {
            //任意一个有数字，分割线即显示
            if (jindou == 0 && score == 0 && level == 0) {
                book_integral_divider.setVisibility(View.GONE);
            } else {
                book_integral_divider.setVisibility(View.VISIBLE);
            }

            book.setVisibility(View.VISIBLE);
            BookshelfManager.getInstance().addBooks(books, userId);
        }
        getBook.setText("神秘书包");
        //cancel
        view.findViewById(R.id.cancel).setOnClickListener(new CheckinRewardCloseListener(appDialog));

        appDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        appDialog.setDialogView(view);
        appDialog.show();

        WindowManager.LayoutParams p = appDialog.getWindow()
                .getAttributes();  //获取对话框当前的参数值

        // Width 270dp. Height is 290dp with books and any count, 180dp without books. Books with
        // all three counts zero match neither test, so the window keeps its current height.
        p.width = AppUtils.dip2px(270f);

        if (isGetBook && (jindou != 0 || score != 0 || level != 0)) {
            p.height = AppUtils.dip2px(290f);
        } else if (!isGetBook) {
            p.height = AppUtils.dip2px(180f);
        }

        appDialog.getWindow().setAttributes(p);

    }

    /**
     * The view is set on the dialog first, then its children are wired. The get button's listener
     * receives every view it may update (content, progress bar, rl_get, the failure text, the
     * message), the type code, the dialog, the activity and the task name.
     */
    private static void showOverFirstRechargeDialog(Activity context, String type, String taskName) {
        View view = View.inflate(context, R.layout.dialog_over_first_rechange, null);
        final AppDialog appDialog = new AppDialog(context, R.style.TANUNCStyle);
        appDialog.setDialogView(view);


        TextView title = (TextView) view.findViewById(R.id.over_task_title);

        title.setText(taskName);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        Button button = (Button) view.findViewById(R.id.bt_get);
        View rl_get = view.findViewById(R.id.rl_get);
        View getfail = view.findViewById(R.id.tv_getfaile);
        view.findViewById(R.id.cancel).setOnClickListener(new RechargeTaskCloseListener(appDialog));
        button.setOnClickListener(new RechargeTaskGetListener(type, content, progressBar, rl_get, getfail, tv_message, appDialog, context, taskName));
        appDialog.show();

    }

    // 任务奖励对话框
    public static void showTaskRewardDialog(Activity context, int couponsAmount, int score, int level, String taskName) {
        // With all three amounts zero, no dialog is shown at all. For example, 0 coupons, 5 points
        // and 0 growth still opens the dialog with only the points row.
        if (couponsAmount + score + level == 0) return;
        View view = View.inflate(context, R.layout.dialog_get_reward, null);
        final AppDialog appDialog = new AppDialog(context, R.style.TANUNCStyle);
        View coinA = view.findViewById(R.id.task_growth_gift_coin_a);
        View integral = view.findViewById(R.id.task_growth_gift_integral);//积分
        View growup = view.findViewById(R.id.ll_task_growup);//成长
        TextView title = (TextView) view.findViewById(R.id.rank_growth_gift_title);


        TextView coinANum = (TextView) view.findViewById(R.id.task_growth_gift_coin_a_num);
        TextView integralNum = (TextView) view.findViewById(R.id.task_growth_gift_integralNum);
        TextView growupNum = (TextView) view.findViewById(R.id.tv_task_growup);
        title.setText(taskName);

        // Rows are made visible only for positive amounts; otherwise they keep whatever visibility
        // the layout gives them.
        if (couponsAmount > 0) {
            coinA.setVisibility(View.VISIBLE);
            coinANum.setText(couponsAmount + AppUtils.getString(R.string.company_quan));
        }

        if (score > 0) {
            integral.setVisibility(View.VISIBLE);
            integralNum.setText(score + "积分");
        }

        if (level > 0) {
            growup.setVisibility(View.VISIBLE);
            growupNum.setText(level + "成长值");
        }


        //cancel
        view.findViewById(R.id.cancel).setOnClickListener(new TaskRewardCloseListener(appDialog));

        appDialog.setDialogView(view);
        appDialog.show();
    }

    public static void showBottomDialog(Activity context, String text, String cancelText, String okText, String type) {
        View view = View.inflate(context, R.layout.dialog_bottom_layout, null);
        String texts[] = text.split("@");
        Button confirm = (Button) view.findViewById(R.id.dialog_bottom_certain_btn);
        Button cancel = (Button) view.findViewById(R.id.dialog_bottom_cancel_btn);
        TextView tv = (TextView) view.findViewById(R.id.dialog_exit_layout_tv);
        tv.setTextColor(Color.parseColor("#ff6a66"));
        TextView tvtext = (TextView) view.findViewById(R.id.dialog_exit_layout_cotent_txt);
        final CustomAlertDialog dialog = new CustomAlertDialog(context, view, true, true, false);
        dialog.show();
        // The analytics event is logged every time the dialog is shown, before its text is filled.
        StatisticsUtils.onEvent("Signin-buqian_ChargeDialog");
        if (texts.length >= 2) {
            tv.setText(texts[0]);
            tvtext.setVisibility(View.VISIBLE);
            tvtext.setText("\u3000\u3000" + texts[1]);
        } else {
            tv.setText(text);
        }
        confirm.setText(okText);
        cancel.setText(cancelText);
        confirm.setOnClickListener(new BottomDialogConfirmListener(context, dialog));
        cancel.setOnClickListener(new BottomDialogCancelListener(dialog));
    }

    //第三方登录
    public static void showThirdPartyLoginDialog(final TaskActivity context) {
        // Each provider row's listener gets both the activity and the dialog, so it can close the
        // dialog and start that login from the task screen.
        final AppDialog appDialog = new AppDialog(context, R.style.TANUNCStyle);
        View view = View.inflate(context, R.layout.dialog_third_login, null);
        View wx = view.findViewById(R.id.tv_wx);
        wx.setOnClickListener(new WechatLoginListener(context, appDialog));
        View qq = view.findViewById(R.id.tv_qq);
        qq.setOnClickListener(new QqLoginListener(context, appDialog));
        View xl = view.findViewById(R.id.tv_xl);
        xl.setOnClickListener(new SinaLoginListener(context, appDialog));
        View close = view.findViewById(R.id.close);
        close.setOnClickListener(new ThirdLoginCloseListener(appDialog));
        appDialog.setDialogView(view);
        appDialog.show();
    }

    public static void launchLoginFlow(Activity activity, String successAction) {
        // successAction goes both to the callback and to the login manager's login call.
        ApplicationData.instance.getLoginManager().login(activity, new LoginFlowCallback( activity, successAction), successAction);
    }

    public static void launchBindFlow(Activity activity, String successAction) {
        // Same pattern as launchLoginFlow, through the manager's bind call and a BindFlowCallback.
        ApplicationData.instance.getLoginManager().bind(activity, new BindFlowCallback( activity, successAction), successAction);
    }

    public static void launchLoginRequest(Activity activity, String successAction) {
        // Same pattern again, through loginWithCallback and a LoginRequestCallback.
        ApplicationData.instance.getLoginManager().loginWithCallback(activity, new LoginRequestCallback( activity, successAction), successAction);
    }


    /**
     * @Title: onLoginSuccess
     * @Description: 登陆成功后执行操作
     */
    static void onLoginSuccess(Activity activity, String accountType) {
        // The toast text depends only on whether accountType is "bind".
        if ("bind".equals(accountType)) {
            AppUtils.showToast("绑定成功", true);
        } else {
            AppUtils.showToast("登录成功", true);
        }
        // The task-data refresh event is posted only when the caller is the task screen or the
        // login-tip screen.
        if (activity instanceof TaskActivity || activity instanceof LoginTipActivity) {
            EventBus.getDefault().post("event_refresh_task_data");
        }
        try {
            // The main-screen refresh and the user-info reset events are posted in this order. A
            // NullPointerException thrown during posting is logged and does not stop the steps
            // below.
            EventBus.getDefault().post("event_td_main_refresh");
            EventBus.getDefault().post("event_reset_user_info_data");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Marks the user manager's data for refresh.
        ApplicationData.instance.getUserManager().setNeedRefresh(
                true);

        // Only the login and login-tip screens close themselves. Any other calling screen stays
        // open.
        if (activity instanceof LoginActivity || activity instanceof LoginTipActivity) {
            activity.finish();
        }
    }

    /**
     * The result goes to ThirdLoginResultCallback together with the activity and successAction.
     * The false argument is passed through unchanged.
     */
    private static void loginWithThirdParty(String openId, final Activity activity, String successAction) {
        UserTaskManager taskManager = new UserTaskManager();
        // The code passes the LoginConfig app credentials along with openId.
        taskManager.loginWithThirdParty(activity, openId, LoginConfig.appId,
                LoginConfig.appKey, LoginConfig.appSecret, LoginConfig.redirectUrl, false, new ThirdLoginResultCallback(activity, successAction), successAction);
    }

    /**
     * An alias is bound only when both the user id and the push registration id are non-empty. If
     * a different alias is stored under lastaliasname, it is removed first, and then userId is
     * added under the same alias type. Example: stored u1 and new u2 remove u1 then add u2; stored
     * u2 and new u2 only add u2. Both calls are asynchronous and report to their callbacks.
     */
    public static void bindPushAlias(String userId) {
        //设置alias
        PushAgent pushAgent = PushAgent.getInstance(ApplicationData.instance);

        final String deviceToken = pushAgent.getRegistrationId();

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(deviceToken)) {
            //id不为空，deviceToken不为空时进行别名绑定
            final String COMPANY_TDACCOUNT = "COMPANY_TDACCOUNT";
            String lastAliasName = PrefUtils.getString("lastaliasname");
            if (!(TextUtils.isEmpty(lastAliasName)) && !lastAliasName.equals(userId)) {

                pushAgent.removeAlias(lastAliasName, COMPANY_TDACCOUNT, new RemoveAliasCallback());

            }

            pushAgent.addAlias(userId, COMPANY_TDACCOUNT, new AddAliasCallback(userId));


        }
    }

    public static void showNewUserPreloginDialog(BaseActivity context, int loginDay) {


        // Shown at most once while ApplicationData's new-user flag stays unset; the flag is set
        // after show. The dialog is built lazily into the static field and reused, with a fresh
        // view inflated each time.
        if (ApplicationData.instance.isNewUserDialogShown() || context == null) return;

        StatisticsUtils.onEvent("NewUserFreeReading_popup");
        if (newUserDialog == null) {
            newUserDialog = new AppDialog(context);
        }
        // Not cancelable, so the back key does not close it. It can be closed through its own
        // buttons or dismissNewUserDialog.
        newUserDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_newuserprelogin, null);
        ImageButton closeIB = (ImageButton) view.findViewById(R.id.newuserprelogin_close_ib);
        Button giveupBtn = (Button) view.findViewById(R.id.newuserprelogin_giveup_btn);
        RelativeLayout qqRL = (RelativeLayout) view.findViewById(R.id.newuserprelogin_qq_rl);
        RelativeLayout wechatRL = (RelativeLayout) view.findViewById(R.id.newuserprelogin_wechat_rl);
        RelativeLayout sinaRL = (RelativeLayout) view.findViewById(R.id.newuserprelogin_sina_rl);
        RelativeLayout phoneRL = (RelativeLayout) view.findViewById(R.id.newuserprelogin_phone_rl);
        TextView titleTv = (TextView) view.findViewById(R.id.newuserprelogin_text_tv);

        // Example: a loginDay of 7 shows "7天免费".
        titleTv.setText(loginDay + "天免费");
        closeIB.setOnClickListener(new NewUserCloseListener());
        giveupBtn.setOnClickListener(new NewUserGiveUpListener());
        qqRL.setOnClickListener(new NewUserQqLoginListener( context));
        wechatRL.setOnClickListener(new NewUserWechatLoginListener( context));
        sinaRL.setOnClickListener(new NewUserSinaLoginListener( context));
        phoneRL.setOnClickListener(new NewUserPhoneLoginListener( context));

        // The cancel listener also runs when dismissNewUserDialog calls cancel.
        newUserDialog.setOnCancelListener(new NewUserCancelListener());

        newUserDialog.setDialogView(view);
        newUserDialog.show();
        ApplicationData.instance.setNewUserDialogShown(true);
    }

    /**
     * True only while the shared new-user dialog exists and is on screen.
     */
    public static boolean isNewUserDialogShowing() {
        if (newUserDialog != null && newUserDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Static, so dismissNewUserDialog and isNewUserDialogShowing can reach the dialog from any
     * screen. It is never set back to null in this class.
     */
    static AppDialog newUserDialog = null;

    public static void dismissNewUserDialog() {
        if (newUserDialog != null) {
            // cancel, unlike dismiss, also runs the registered NewUserCancelListener.
            newUserDialog.cancel();
        }
    }

    public static void showBorrowCardDialog(BaseActivity activity, String jsonString) {

        try {
            Gson gson = new Gson();
            // The dialog opens only when normal money and normal days are both positive and at
            // least one of the three payment flags is zero or less. Example: money 600, days 30,
            // flags 1, 0, 1 opens it; flags 1, 1, 1 do not. Any exception from parsing or showing
            // is swallowed.
            BorrowCardBuyBottomDialog borrowCardBuyBottomDialog = gson.fromJson(jsonString, BorrowCardBuyBottomDialog.class);
            if ((borrowCardBuyBottomDialog != null)
                    && (borrowCardBuyBottomDialog.getNormalMoney() > 0)
                    && (borrowCardBuyBottomDialog.getNormalDays() > 0)
                    && ((borrowCardBuyBottomDialog.getIsShowAliPay() <= 0)
                    || (borrowCardBuyBottomDialog.getIsShowQQPay() <= 0)
                    || (borrowCardBuyBottomDialog.getIsShowWechat() <= 0))) {
                BorrowCardBuyDialog borrowCardBuyDialog = new BorrowCardBuyDialog(activity, borrowCardBuyBottomDialog);
                borrowCardBuyDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public static void showCenterDialog(BaseActivity activity, String title, String content, String buttonText) {
        // A null activity shows nothing. The OK text's listener receives the dialog so it can
        // close it.
        if (activity != null) {
            AppDialog alertDialog = new AppDialog(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_center_layout, null);
            TextView titleTV = (TextView) view.findViewById(R.id.dialog_center_title_tv);
            TextView contentTV = (TextView) view.findViewById(R.id.dialog_center_content_txt);
            TextView okTV = (TextView) view.findViewById(R.id.dialog_center_ok_tv);
            titleTV.setText(title);
            contentTV.setText(content);
            okTV.setText(buttonText);
            okTV.setOnClickListener(new CenterDialogOkListener(alertDialog));

            alertDialog.setDialogView(view);
            alertDialog.show();
        }
    }

    /**
     * Whether the account may comment, as the two dialogs below say: a bound phone, then level 4
     * (the account card as the server last sent it). Else shows the dialog of what it lacks.
     */
    public static boolean checkCommentAllowed(Activity activity) {
        // The account is read from the saved user_info file. No file counts as unbound. Example: a
        // bound account at level 3 gets the level dialog and false, and one at level 4 gets true
        // with no dialog.
        UserInfoModel account = (UserInfoModel) FileUtils.readObject(AppConstants.USER_INFO_PATH, "user_info_tag", UserInfoModel.class);
        if (account == null || !account.isBind()) {
            showBindPhoneDialog(activity);
        } else if (account.getGrowUpLev() < 4) {
            showLevelRequiredDialog(activity);
        } else {
            return true;
        }
        return false;
    }

    //绑定手机号（评论）
    public static void showBindPhoneDialog(final Activity activity) {
        // The positive listener gets the dialog and the activity so it can start the binding
        // screen. The cancel listener gets only the dialog.
        MessageDialog bindPhoneDialog = new MessageDialog(activity);
        bindPhoneDialog.setTitle(R.string.connect_message);
        bindPhoneDialog.setMessage("应监管部门要求，发表评论需要先进行实名认证，请绑定手机号码后再进行交流互动。");
        bindPhoneDialog.setPositiveText("立即绑定", new BindPhoneListener( bindPhoneDialog, activity));
        bindPhoneDialog.setNegativeText("取消", new BindPhoneCancelListener( bindPhoneDialog));
        bindPhoneDialog.show();
    }

    //等级不足（评论）
    public static void showLevelRequiredDialog(final Activity activity) {
        // Same wiring as showBindPhoneDialog, with the level-up listener receiving the activity.
        MessageDialog levelRequiredDialog = new MessageDialog(activity);
        levelRequiredDialog.setTitle(R.string.connect_message);
        levelRequiredDialog.setMessage("您的等级未达到4级，暂时无法发表评论，快去做任务升级吧。");
        levelRequiredDialog.setPositiveText("去升级", new LevelUpListener( levelRequiredDialog, activity));
        levelRequiredDialog.setNegativeText("取消", new LevelUpCancelListener( levelRequiredDialog));
        levelRequiredDialog.show();
    }
}
