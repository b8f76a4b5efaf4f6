/*
 * Starts the app's account, book, chapter, payment and settings requests, each as a new task
 * object that receives this manager and its single shared ApiService. Most public methods only
 * choose a progress message and the flags handed on to BaseTask, then call execute(). The shown
 * tasks reach back through their manager field for manager.api and ensureLoggedIn. State shared
 * across calls lives in api, in the static bookAddedHint and in the preference stores written by
 * the login helpers. startSync and startSyncTask start plain threads, fetchPushInfo uses the app
 * executor, and uploadReadingStatus enqueues a RequestBuilder call.
 */
package com.telranex.android.common.callback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import com.android.xiusebook.R;
import com.android.xiusebook.wxapi.WXEntryActivity;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.AppConfig;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.ReadingStatusApi;
import com.telranex.android.common.config.AppInfo;
import com.telranex.android.common.exception.ResponseException;
import com.telranex.android.common.account.StatsReporter;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.model.PushInfoList;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.model.ResponseInfo;
import com.telranex.android.model.json.BaseBeen;
import com.telranex.android.model.json.FileUploadBean;
import com.telranex.android.model.json.UploadBookUpdateInfo;
import com.telranex.android.service.Server;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.browser.customControls.TDWebView;
import com.telranex.android.view.reader.BookActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;

@NBSInstrumented
public class UserTaskManager {

    // set once the generic shelf-add toast was shown; the next named toast is then skipped
    static boolean bookAddedHint = false;

    /**
     * The one ApiService that every task started here shares. Tasks get it both as a constructor
     * argument and as manager.api, which the shown tasks use for their retry after a login check.
     */
    ApiService api;

    public UserTaskManager() {
        api = new ApiService();
    }

    public void refresh() {
        api.refresh();
    }

    public boolean hasPendingRequest() {
        return api.hasPendingRequest();
    }


    /**
     * Shows a fixed progress message and passes onlyLogin true with errors hidden. The activity is
     * passed twice: once for BaseTask and once as the task's own target.
     */
    public void login(Activity activity, String username, String password, String loginFrom, DataCallback dataCallback) {
        new LoginTask(this, activity, api, "登录中，请稍候...", true, true, false, username, password, loginFrom, activity, dataCallback).execute();
    }


    public void fetchUserProfile(Activity activity, CallBackInterface loginCallBack) {
        new FetchUserProfileTask(this, activity, loginCallBack).execute();
    }


    public void refreshUserInfo(Activity activity, DataCallback dataCallback) {
        new RefreshUserInfoTask(this, activity, dataCallback).execute();
    }

    /**
     * Tasks call this from their background work after a status 152 response. When AppConfig
     * disables login, it throws a ResponseException carrying status -99, which propagates out of
     * the calling task.
     */
    public void ensureLoggedIn() throws Exception {
        if (AppConfig.isLoginDisabled()) {
            ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.setStatus(-99);
            throw new ResponseException(responseInfo);
        }

        // Starts a CheckLoginStateTask with no activity and no callback, so nothing is shown or
        // reported to a caller.
        checkLoginState(null, null);
    }

    public void changePassword(Activity activity, String oldPassword, String newPassword, String token) {
        new ChangePasswordTask(this, activity, api, "修改密码中，请稍候...", true, false, false, newPassword, token, activity).execute();
    }


    /**
     * Saves the tab list, sets the login state from loggedIn, saves the user info, and posts a
     * plain String event to EventBus. It then writes the fixed version name and code, sets
     * isShowRegisterInfo and isRegister to true, and refreshes the web views. Unlike
     * applyRegisterInfo, the login state here follows the loggedIn argument.
     */
    public void applyLoginInfo(RegisterLoginInfo registerLoginInfo, boolean loggedIn) {
        ChapterCacheUtils.saveTabInfoList(registerLoginInfo.getTabInfoList());
        ApplicationData.instance.getUserManager().updateLoginState(loggedIn);
        ApplicationData.instance.getUserManager().saveUserInfo(registerLoginInfo.getUserInfo());
        EventBus.getDefault().post("event_show_newuserprivilege_resule_dialog");
        AppInfo.putString("version_name", "6.10");
        AppInfo.putInt("version_code", 1500);
        PrefUtils.putBoolean("isShowRegisterInfo", true);
        PrefUtils.putBoolean("isRegister", true);
        TDWebView.refreshAfterLogin();

    }

    /**
     * Always marks the user as logged in. It does not write isShowRegisterInfo. LoginTask
     * calls this after a status 100 login.
     */
    void applyRegisterInfo(RegisterLoginInfo registerLoginInfo) {
        ChapterCacheUtils.saveTabInfoList(registerLoginInfo.getTabInfoList());
        ApplicationData.instance.getUserManager().updateLoginState(true);
        ApplicationData.instance.getUserManager().saveUserInfo(registerLoginInfo.getUserInfo());
        EventBus.getDefault().post("event_show_newuserprivilege_resule_dialog");
        AppInfo.putString("version_name", "6.10");
        AppInfo.putInt("version_code", 1500);
        TDWebView.refreshAfterLogin();
        PrefUtils.putBoolean("isRegister", true);
    }


    /**
     * Clears the shelf before Server.start, so the started service begins from an empty
     * BookshelfManager.
     */
    final void resetBookshelf(Activity activity) {
        BookshelfManager.getInstance().reset();
        Server.start(activity);
    }


    /**
     * Returns early on a null or empty log. The upload time is recorded and StatsReporter cleared
     * only after the write and upload both succeed. Any exception skips both steps, so the log
     * stays for a later attempt.
     */
    final void uploadClientLog() {
        try {
            String log = StatsReporter.INSTANCE.getLogContent();
            if (log == null || "".equals(log))
                return;
            ChapterCacheUtils.writeFile(log.getBytes(), AppConstants.LOG_CACHE_DIR, "logCache", true, false);
            api.uploadClientLog(StatsReporter.INSTANCE.getLogFilePath());
            PrefUtils.putLong("uploadClientLogTime", AppUtils.getCurrentTime());
            StatsReporter.INSTANCE.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty message and all three flags false make this shelf sync run with no progress dialog
     * and no error display.
     */
    public void syncBookShelf(Activity activity) {
        new SyncBookShelfTask(this, activity, api, "", false, false, false).execute();
    }

    /**
     * Runs on a plain thread rather than a BaseTask, so no progress or error UI is involved.
     */
    public void startSync(boolean syncShelf) {
        new SyncThread(this, syncShelf).start();
    }

    public void startSyncTask() {
        new SyncBookShelfThread(this).start();
    }

    /**
     * Below Honeycomb the task is started on AsyncTask's default path. From Honeycomb on, it runs
     * on the app-wide executor from ApplicationData. In both cases it goes through
     * NBSAsyncTaskInstrumentation with an empty params array.
     */
    @SuppressLint({"NewApi"})
    public void fetchPushInfo(Context context) {
        AsyncTask<String, Integer, PushInfoList> asyncTask = new FetchPushInfoTask(this, context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            String[] params = new String[0];
            if (!(asyncTask instanceof AsyncTask)) {
                asyncTask.execute(params);
            } else {
                NBSAsyncTaskInstrumentation.execute(asyncTask, params);
            }
        } else {
            ExecutorService executor = ApplicationData.instance.executor;
            String[] params = new String[0];
            if (!(asyncTask instanceof AsyncTask)) {
                asyncTask.executeOnExecutor(executor, params);
            } else {
                NBSAsyncTaskInstrumentation.executeOnExecutor(asyncTask, executor, params);
            }
        }

    }


    /**
     * Same as checkUpdateWithCallback with a null callback.
     */
    public void checkUpdate(Activity activity, boolean showResult) {
        checkUpdateWithCallback(activity, showResult, null);
    }

    public void checkUpdateWithCallback(Activity activity, boolean showResult, CallBackInterface callback) {
        // The progress dialog appears only when there is an activity and the result is not shown.
        // A null activity gives false, an activity with showResult true gives false, and an
        // activity with showResult false gives true.
        boolean showProgress = activity == null ? false : !showResult;
        new CheckUpdateTask(this, activity, api, AppUtils.getString(R.string.bgservice_check_version_update), showProgress, true, false, showResult, callback, activity).execute();
    }

    public void loadWithCallbacks(Activity activity, CallBackInterface firstCallBack, CallBackInterface secondCallBack) {
        new LoadUserInfoTask(this, activity, firstCallBack, secondCallBack).execute();
    }

    /**
     * Uses launch() rather than execute(). ensureLoggedIn calls this with both arguments null.
     */
    public void checkLoginState(Activity activity, DataCallback dataCallback) {
        new CheckLoginStateTask(this, activity, dataCallback).launch();
    }

    /**
     * Runs silently: the message is empty and the progress and error flags are false.
     */
    public void fetchBookInfo(Activity activity, String bookId) {
        new FetchBookInfoTask(this, activity, api, "", false, true, false, bookId).execute();
    }

    /**
     * Shows a progress message. The callback receives the cover page URL, or null when the final
     * status is not 100.
     */
    public void fetchCoverUrl(Activity activity, String bookId, DataCallback dataCallback) {
        new CoverUrlTask(this, activity, api, "正在获取封面页地址...", true, true, false, bookId, dataCallback).execute();
    }

    public void addToBookshelf(Activity activity, String bookId, boolean showSuccessToast, CallBackInterface callBack) {
        // showSuccessToast is passed twice: once as BaseTask's showProgress and once as the task's
        // toast flag. A call with false therefore shows neither the progress dialog nor the
        // generic toast.
        new AddBookshelfTask(this, activity, api, AppUtils.getString(R.string.book_add_bookshelf), showSuccessToast, true, false, bookId, showSuccessToast, activity, callBack).execute();
    }

    public void loadDataWithHandler(Activity activity, String bookId, Handler handler) {
        new LoadBookInfoWithHandlerTask(this, activity, api, "获取数据中...", true, true, false, bookId, activity, handler).execute();
    }


    /**
     * activity.getString runs here on the caller's thread, so a null activity throws before any
     * task starts. The same holds for postComment, postReply, loadChapterContent and
     * loadReadingPage.
     */
    public void loadChapterList(Activity activity, boolean showProgress, String bookId, boolean forceRefresh, DataCallback dataCallback) {
        new LoadChapterListTask(this, activity, api, activity.getString(R.string.menu_book_directory_getting), showProgress, true, false, bookId, forceRefresh, dataCallback).execute();
    }


    public void postComment(Activity activity, String bookId, String content, CallBackInterface callBack) {
        new PostCommentTask(this, activity, api, activity.getString(R.string.menu_book_comment_ing2), true, true, false, bookId, content, activity, callBack).execute();
    }

    public void postReply(Activity activity, String bookId, String commentId, String replyContent, CallBackInterface callBack) {
        new PostReplyTask(this, activity, api, activity.getString(R.string.menu_book_comment_ing2), true, true, false, bookId, commentId, replyContent, activity, callBack).execute();
    }

    public void submitRecharge(Activity activity, String payId, String payType, String description, String accountId, CallBackInterface callBack) {
        // Same as submitRechargeWithFlag with silent false.
        submitRechargeWithFlag(activity, payId, payType, description, accountId, callBack, false);
    }

    public void submitRechargeWithFlag(Activity activity, String payId, String payType, String description, String accountId, CallBackInterface callBack, boolean silent) {
        new SubmitRechargeTask(this, activity, api, AppUtils.getString(R.string.recharge_loading), true, true, false, payId, payType, callBack, silent, description, accountId, activity).execute();
    }


    public void loginWithThirdParty(Activity activity, String openId, String unionId, String accessToken,
                                    String refreshToken, String nickName, boolean isMonthCard,
                                    CallBackInterface callBack, String initializationAction) {
        // showError is true only when the caller is the WXEntryActivity. The same value goes to
        // both error flags of the task.
        boolean showError = activity instanceof WXEntryActivity;
        // Only the exact string bind selects the binding message. Any other value, null included,
        // gets the login message, since "bind".equals(null) is false.
        String message = "bind".equals(initializationAction) ? "绑定中，请稍候..." : "登录中，请稍候...";
        // The task takes unionId, accessToken and openId in that order, not the order of this
        // method's parameters. Check the order before adding or moving arguments.
        new LoginWithThirdPartyTask(this, activity, api, message,
                true, true, showError,
                unionId, accessToken, openId, refreshToken, nickName,
                isMonthCard, initializationAction, activity, showError, callBack).execute();
    }

    public void sendMessage(CallBackInterface callBack, Activity activity, String account, String type, String extra) {
        // Same as sendMessageWithFlag with resend false.
        sendMessageWithFlag(callBack, activity, account, type, extra, false);
    }

    public void sendMessageWithFlag(CallBackInterface callBack, Activity activity, String account, String type, String extra, boolean resend) {
        // No progress dialog is shown while sending, although a message string is supplied.
        new SendMessageTask(this, activity, api, "发送中...", false, false, false, account, type,
                extra, resend, callBack).execute();
    }

    public void checkPhone(CallBackInterface callBack, Activity activity, String phone) {
        // Runs silently with an empty message and no progress or error display.
        new CheckPhoneTask(this, activity, api, "", false, false, false, phone, callBack).execute();
    }

    public void setPassword(CallBackInterface callBack, Activity activity, String phone, String code, String password) {
        // Both password tasks pass onlyLogin false and show progress.
        new SetPasswordTask(this, activity, api, "注册中，请稍候...", true, false, false, phone, code, password, callBack).execute();
    }

    public void resetPassword(CallBackInterface callBack, Activity activity, String phone, String code, String password) {
        new ResetPasswordTask(this, activity, api, "正在设置...", true, false, false, phone, code, password, callBack).execute();
    }


    public void submitForm(CallBackInterface callBack, Activity activity, String message, String chapterId,
                           String title, String content, String price) {
        new SubmitFormTask(this, activity, api, message, true, true, false, chapterId, title, content, price, callBack).execute();
    }


    public void verifyCode(CallBackInterface callBack, Activity activity, String code) {
        new VerifyCodeTask(this, activity, api, "验证中...", true, true, false, code, callBack).execute();
    }

    public void saveSettings(CallBackInterface callBack, Activity activity, String bookId, String sectionNum, String sectionTitle) {
        new SaveSettingsTask(this, activity, api, "正在设置...", true, true, false, bookId, sectionNum, sectionTitle, activity, callBack).execute();
    }


    public void fetchWithoutActivity(String url, CallBackInterface callBack) {
        // Has no activity, so the task gets only the API, two false flags, the URL and the
        // callback.
        new FetchWithoutActivityTask(this, api, false, false, url, callBack).execute();
    }


    public void executeBeen(CallBackInterface callback, BaseBeen baseBeen, Activity activity, String message, boolean showProgress, boolean onlyLogin, boolean showError, boolean showInfo) {
        // Same as executeBeenWithFlag with forceRefresh false.
        executeBeenWithFlag(callback, baseBeen, activity, message, showProgress, onlyLogin, showError, showInfo, false);
    }

    public void executeBeenWithFlag(CallBackInterface callBack, BaseBeen baseBeen, Activity activity, String message, boolean showProgress, boolean onlyLogin, boolean showError, boolean showInfo, boolean forceRefresh) {
        new ExecuteBeenTask(this, activity, api, message, showProgress, onlyLogin, showError, showInfo, baseBeen, forceRefresh, callBack).execute();
    }

    public void uploadFile(CallBackInterface callBack, FileUploadBean fileUploadBean, Activity activity, String message, boolean showProgress, boolean onlyLogin, boolean showError) {
        new UploadFileTask(this, activity, api, message, showProgress, onlyLogin, showError, fileUploadBean, callBack).execute();
    }

    public void updatePushSettings(Activity activity) {
        boolean isPushOnKey;
        boolean isPushActivityOnKey;
        boolean isPushBookShelfUpdateOnKey;
        boolean isPushBookShelfUpdateOnKey_8_10;
        boolean isPushBookShelfUpdateOnKey_12_14;
        boolean isPushBookShelfUpdateOnKey_18_20;
        boolean isPushCheckInOnKey;
        boolean isPushCoinBDueOnKey;
        // Every flag set below is 1 for on and 0 for off, read from the saved preference or its
        // PrefUtils default.
        UploadBookUpdateInfo uploadBookUpdateInfo = new UploadBookUpdateInfo();
        isPushOnKey = PrefUtils.getBoolean("isPushOnKey", PrefUtils.DEFAULT_PUSH_ON);
        isPushActivityOnKey = PrefUtils.getBoolean("isPushActivityOnKey", PrefUtils.DEFAULT_PUSH_ACTIVITY_ON);
        isPushBookShelfUpdateOnKey = PrefUtils.getBoolean("isPushBookShelfUpdateOnKey", PrefUtils.DEFAULT_PUSH_BOOKSHELF_UPDATE_ON);
        isPushBookShelfUpdateOnKey_8_10 = PrefUtils.getBoolean("isPushBookShelfUpdateOnKey_8_10", PrefUtils.DEFAULT_PUSH_BOOKSHELF_UPDATE_8_10_ON);
        isPushBookShelfUpdateOnKey_12_14 = PrefUtils.getBoolean("isPushBookShelfUpdateOnKey_12_14", PrefUtils.DEFAULT_PUSH_BOOKSHELF_UPDATE_12_14_ON);
        isPushBookShelfUpdateOnKey_18_20 = PrefUtils.getBoolean("isPushBookShelfUpdateOnKey_18_20", PrefUtils.DEFAULT_PUSH_BOOKSHELF_UPDATE_18_20_ON);
        isPushCheckInOnKey = PrefUtils.getBoolean("isPushCheckInOnKey", PrefUtils.DEFAULT_PUSH_CHECK_IN_ON);
        isPushCoinBDueOnKey = PrefUtils.getBoolean("isPushCoinBDueOnKey", PrefUtils.DEFAULT_PUSH_COIN_DUE_ON);
        // isPushOnKey is the master switch. When it is on, all seven fields follow their own
        // preferences. For example, shelf updates on and the 12_14 slot off give BookUpdateFlag 1
        // and SendAt12 0.
        if (isPushOnKey) {
            if (isPushBookShelfUpdateOnKey) {
                uploadBookUpdateInfo.setBookUpdateFlag(1);
            } else {
                uploadBookUpdateInfo.setBookUpdateFlag(0);
            }
            if (isPushBookShelfUpdateOnKey_8_10) {
                uploadBookUpdateInfo.setSendAt8(1);
            } else {
                uploadBookUpdateInfo.setSendAt8(0);
            }
            if (isPushBookShelfUpdateOnKey_12_14) {
                uploadBookUpdateInfo.setSendAt12(1);
            } else {
                uploadBookUpdateInfo.setSendAt12(0);
            }
            if (isPushBookShelfUpdateOnKey_18_20) {
                uploadBookUpdateInfo.setSendAt18(1);
            } else {
                uploadBookUpdateInfo.setSendAt18(0);
            }
            if (isPushActivityOnKey) {
                uploadBookUpdateInfo.setActivityFlag(1);
            } else {
                uploadBookUpdateInfo.setActivityFlag(0);
            }
            if (isPushCheckInOnKey) {
                uploadBookUpdateInfo.setAttendanceFlag(1);
            } else {
                uploadBookUpdateInfo.setAttendanceFlag(0);
            }
            if (isPushCoinBDueOnKey) {
                uploadBookUpdateInfo.setJinquanExpireFlag(1);
            } else {
                uploadBookUpdateInfo.setJinquanExpireFlag(0);
            }
        } else {
            uploadBookUpdateInfo.setBookUpdateFlag(0);
            uploadBookUpdateInfo.setActivityFlag(0);
            uploadBookUpdateInfo.setAttendanceFlag(0);
            uploadBookUpdateInfo.setJinquanExpireFlag(0);
        }

        // Sent with no message, no progress, no error display and forceRefresh true. The response
        // goes to an UpdatePushSettingsCallback bound to this manager.
        executeBeenWithFlag(new UpdatePushSettingsCallback(this), uploadBookUpdateInfo, activity, null, false, false, false, false, true);
    }


    public void loadChapterWithCallback(BookActivity activity, BookInfo bookInfo, ChapterInfo chapterInfo, CallBackInterface callBack) {

        // A missing or finishing activity returns without starting the task, so callBack is never
        // called in that case.
        if (activity == null || activity.isFinishing())
            return;

        new LoadChapterTask(this, activity, api, activity.getString(R.string.book_activity_readding), false, false, false, bookInfo, chapterInfo, callBack).execute();
    }

    public void loadChapterContent(BookActivity activity, BookInfo bookInfo, ChapterInfo chapterInfo, Handler handler, CallBackInterface callBack) {
        // There is no finishing check here, unlike loadChapterWithCallback.
        new LoadChapterContentTask(this, activity, api, activity.getString(R.string.book_activity_readding), false, false, false, handler, callBack, bookInfo, chapterInfo).execute();
    }


    public void loadReadingPage(BookActivity activity, BookInfo bookInfo, ChapterInfo chapterInfo, boolean showProgress, boolean showError, boolean saveProgress, boolean wantBuy) {
        new LoadReadingPageTask(this, activity, api, activity.getString(R.string.book_activity_readding), true, true, showProgress, bookInfo, chapterInfo, saveProgress, showError, showProgress, activity, wantBuy).execute();
    }


    /**
     * Loads a chapter that failed to show once more and hands it to the reader, as loadReadingPage
     * does; autoBuy is the book's setting to buy its next paid chapter.
     */
    public void downloadChapter(BookActivity activity, BookInfo bookInfo, ChapterInfo chapterInfo, boolean exitOnCancel,
                                boolean showProgress, boolean showLoading, boolean autoBuy) {
        // showLoading becomes loadReadingPage's showProgress. The error flag is false and
        // saveProgress is true, while exitOnCancel and showProgress are not passed on.
        loadReadingPage(activity, bookInfo, chapterInfo, showLoading, false, true, autoBuy);
    }

    public void loadData(Activity activity, String bookId, String chapterId, boolean saveProgress, boolean firstLoad, boolean refreshing, CallBackInterface callback) {
        new LoadChapterByIdTask(this, activity, api, "获取数据中...", true, true, firstLoad, bookId, chapterId, saveProgress, callback, refreshing).execute();
    }


    /**
     * Buys the chapter with the account's coins. autoBuy is the book's setting to buy its next paid
     * chapters as the reader turns to them, which the reader applies when it loads them.
     */
    public void buyChapter(BookActivity activity, String bookId, String chapterId, boolean autoBuy, boolean showError,
                           boolean showProgress, CallBackInterface callback) {
        // Sends the chapter/buy endpoint with the bookId and chapterId pairs. autoBuy is not part
        // of the request built here.
        new BuyChapterTask(this, activity, api, showProgress, showError, callback, "chapter/buy",
                "bookId", bookId, "chapterId", chapterId).execute();
    }

    /** Asks whether the account may still read the chapter; the callback gets a ChapterCanRead, or null. */
    public void checkChapterCanRead(Activity activity, String bookId, int chapterNum, CallBackInterface callback) {
        new CanReadTask(this, activity, api, callback, bookId, chapterNum).execute();
    }

    /** Buys the count paid chapters not yet bought from the chapter on, at once. */
    public void buyChapters(Activity activity, String bookId, int chapterNum, int count, CallBackInterface callback) {
        // Always shows progress and errors. The numbers are sent as strings, so chapterNum 12 and
        // count 5 become "12" and "5" in the chapter/batchbuy request.
        new BuyChapterTask(this, activity, api, true, true, callback, "chapter/batchbuy",
                "bookId", bookId, "chapterNum", String.valueOf(chapterNum), "count", String.valueOf(count)).execute();
    }

    public void loadDataWithFlag(Activity activity, String bookId, boolean showError, boolean canCancel, CallBackInterface callBackInterface) {
        // Shows a fixed progress message. canCancel and showError come from the caller.
        new LoadBookInfoTask(this, activity, api, "获取数据中...", true, true, showError, bookId, callBackInterface, canCancel).execute();
    }

    void uploadReadingStatus(String bookId, String chapterId) {
        // The app's package name is sent along with the status, after the book and chapter ids.
        String pkg = AppUtils.getPackageName();
        android.net.NetworkInfo active = AppUtils.getActiveNetworkInfo();
        if (active == null) {
            // With no network there is no status to report.
            return;
        }
        int netType = active.getType();
        // Every network type other than Wi-Fi is reported as "other".
        String network = netType == ConnectivityManager.TYPE_WIFI ? "wifi" : "other";
        // The request has a null bean and these four params in this order. Its result goes to an
        // UploadReadingStatusCallback, and no task or progress UI is involved.
        new RequestBuilder().setBean(null).setApi(ReadingStatusApi.class).setParams(bookId, chapterId, pkg, network).enqueue(new UploadReadingStatusCallback(this));
    }

}
