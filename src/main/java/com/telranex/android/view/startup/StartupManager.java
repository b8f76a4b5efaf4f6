/*
 * Runs the home screen's startup tasks: cloud backup of changed shelf progress, a one-time
 * migration when the stored version name is not 6.10, queuing uncached chapter downloads, and pop
 * message sync. Chapter caching runs ChapterCacheRunnable in the background, which calls
 * cacheBookChapters for each book; that method writes a download list file and posts
 * StartDownloadRunnable to the main thread. PopMessageCallback registers position 1 messages here
 * as observers. Each observer's finish calls onFinish, which shows the next one.
 */
package com.telranex.android.view.startup;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.PopMessageApi;
import com.telranex.android.common.config.AppInfo;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.common.database.ChapterDao;
import com.telranex.android.common.database.SpeakerDao;
import com.telranex.android.common.database.ormlite.dao.PopMessageDao;
import com.telranex.android.common.popup.ObserverRegistry;
import com.telranex.android.common.popup.PopupObserver;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.FileUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.model.json.CloudBookShelf;
import com.telranex.android.model.json.result.BatchDownloadListResultInfo;
import com.telranex.android.view.customControls.HomeUserInfoCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.ext.concurrent.BackgroundExecutor;
import z.ext.concurrent.MainThreadExecutor;

@NBSInstrumented
public class StartupManager implements PopupObserver.OnFinishListener {

    /**
     * Holds the registered popup observers; onFinish calls showNext on it.
     */
    private ObserverRegistry observers = new ObserverRegistry();
    /**
     * TTS data files in the root TTS directory, which deleteTtsFiles removes during the version
     * migration.
     */
    private String ttsTextPath = AppUtils.getRootPath() + AppConstants.TTS_DIR + "bd_etts_text.dat";
    private String ttsMalePath = AppUtils.getRootPath() + AppConstants.TTS_DIR + "bd_etts_speech_male.dat";
    private String ttsFemalePath = AppUtils.getRootPath() + AppConstants.TTS_DIR + "bd_etts_speech_female.dat";
    /**
     * activity and popMessageDao are package-visible so that the callbacks and runnables in this
     * package can use them.
     */
    Activity activity;
    HomeUserInfoCard view;
    PopMessageDao popMessageDao;

    public StartupManager(Activity activity, HomeUserInfoCard view) {
        this.activity = activity;
        this.view = view;
        popMessageDao = new PopMessageDao();
    }

    /**
     * 备份用户的云书架
     */
    public void backupCloudBookShelf() {
        BookDao bookDao = new BookDao();
        JSONArray bookArray = new JSONArray();
        CloudBookShelf listBook = new CloudBookShelf();
        // The username prefixed to "cloudBookShelf" keys the last backup time, and only books
        // updated since that time are listed.
        String username = ApplicationData.globalContext.getUserManager().getUserInfo().getUsername();
        List<BookInfo> bookShelfList = bookDao.getBooksUpdatedSince(PrefUtils.getString(username + "cloudBookShelf"));
        if ((bookShelfList != null) && (bookShelfList.size() != 0)) {
            //获取系统时间
            String backupTime = AppUtils.getCurrentDate();
            try {
                for (BookInfo book : bookShelfList) {
                    JSONObject bookItemObject = new JSONObject();
                    //主键bookId(String)，最后一次阅读的序号主键下的某一章，阅读偏移量bookOffset
                    String bookId = book.getBookId();
                    bookItemObject.put("bookId", bookId);
                    bookItemObject.put("backupTime", backupTime);
                    // A chapter number of 0 is sent as readPartNum 1. For example, chapter 0 with
                    // offset 350 goes out as readPartNum 1, bookOffset 350.
                    if (book.getChapterInfo().getChapterNum() == 0) {
                        bookItemObject.put("readPartNum", 1);
                    } else {
                        bookItemObject.put("readPartNum", book.getChapterInfo().getChapterNum());
                    }
                    bookItemObject.put("bookOffset", book.getChapterInfo().getBookOffset());
                    bookArray.put(bookItemObject);
                }
                JSONObject listObject = new JSONObject();
                listObject.put("cloudBookShelfList", bookArray);
                listBook.setCloudBookShelfList(NBSJSONObjectInstrumentation.toString(listObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The upload is sent only when a non-empty list string was built.
            if (!listBook.getCloudBookShelfList().equals("") && !listBook.getCloudBookShelfList().equals((null))) {
                Log.e("devuser", ">>>备份");
                UserTaskManager userTaskManager = new UserTaskManager();
                userTaskManager.executeBeenWithFlag(new CloudBookShelfCallback(this, username, backupTime), listBook, activity, "", false, true, true, false, true);
            }
        }

    }


    /**
     * 检测版本是否更新
     */
    public void checkVersionUpgrade() {
        // An empty version name or exactly 6.10 takes the new-user branch. Any other value is
        // treated as an upgrade and runs the migration.
        String currentVersionName = AppInfo.getString("version_name");

        if ("6.10".equals(currentVersionName)
                || TextUtils.isEmpty(currentVersionName)) {
            System.out.println("TD新用户");
            // A new user goes through checkLoginState only when not already logged in, and with no
            // callback.
            if (!ApplicationData.globalContext.getUserManager().isLoggedIn()) {
                new UserTaskManager().checkLoginState(activity, null);
            }
        } else {
            System.out.println("TD老用户");
            PrefUtils.putBoolean("is_show_open_push_dialog",true);

            //增加旧版本用户的标识
            PrefUtils.putValue(PrefUtils.buildKey("oldUser"),true);

            // The migration runs in this order: login check with LoginStateCallback, store 6.10
            // and 1500, upgrade preferences, move the weekly time record, then delete the TTS
            // files. Because 6.10 is now stored, later launches take the new-user branch.
            new UserTaskManager().checkLoginState(activity, new LoginStateCallback(this));
            AppInfo.putString("version_name", "6.10");
            AppInfo.putInt("version_code", 1500);
            PrefUtils.upgradePreferences();
            updateWeekTotalTime();
            //删除tts的缓存
            deleteTtsFiles();
        }


        // A first launch with no version name stores the version here, so later launches see 6.10
        // and skip the migration.
        if(TextUtils.isEmpty(currentVersionName)) {
            AppInfo.putString("version_name", "6.10");
            AppInfo.putInt("version_code", 1500);
        }

    }

    /**
     * Deletes each TTS file that exists, then clears all speaker records through
     * SpeakerDao.deleteAll.
     */
    private void deleteTtsFiles() {
        if (FileUtils.exists(ttsTextPath)) {
            FileUtils.deleteFile(ttsTextPath);
        }
        if (FileUtils.exists(ttsMalePath)) {
            FileUtils.deleteFile(ttsMalePath);
        }
        if (FileUtils.exists(ttsFemalePath)) {
            FileUtils.deleteFile(ttsFemalePath);
        }

        SpeakerDao speakerDao = new SpeakerDao();
        speakerDao.deleteAll();
    }

    /**
     * 旧的每周总时长记录存在时，写入新的记录并删除旧记录
     */
    private void updateWeekTotalTime() {
        try {

            // An empty old record ends the method with nothing written or removed.
            if (TextUtils.isEmpty(PrefUtils.get(PrefUtils.buildKey("totalTimeWeek"), "").toString())) {
                return;
            }

        } catch (Exception e) {
            // 读取失败时仍然继续写入新记录
        }
        // The new record holds the current time, not the old value, and the old key is removed
        // afterwards.
        PrefUtils.putValue(PrefUtils.buildKey("totalTimeWeekNew"), AppUtils.getCurrentTime());
        PrefUtils.remove(PrefUtils.buildKey("totalTimeWeek"));
    }


    /**
     * 缓存书籍一些章节
     */
    public void cacheBookShelfChapters() {
        // Returns at once; the shelf walk and the file checks run on a background thread.
        BackgroundExecutor.execute(new ChapterCacheRunnable(this));
    }

    /**
     * 缓存指定书籍中尚未下载的章节
     */
    final void cacheBookChapters(ChapterDao chapterDao, BookInfo book) {
        // A chapter counts as cached when <bookId>_<chapterNum>.zip exists in the book's folder
        // under the chapter cache directory. For book 42, chapter 7, the check looks for 42_7.zip
        // in 42/.
        List<ChapterInfo> chapters = chapterDao.getChapters(book.getBookId());
        if (chapters != null && chapters.size() > 0) {
            List<BatchDownloadListResultInfo> batchList = new ArrayList<BatchDownloadListResultInfo>();
            for (ChapterInfo chapter : chapters) {
                //判断章节包所在的缓存目录中是否有章节数据文件，如果没有则加入到下载列表中
                if (!FileUtils.isFileExistInDir(
                        AppUtils.getRootPath() + AppConstants.CHAPTER_CACHE_DIR + book.getBookId() + "/",
                        book.getBookId() + "_" + chapter.getChapterNum() + ".zip"
                )) {
                    //加入到下载列表
                    BatchDownloadListResultInfo info = new BatchDownloadListResultInfo();
                    info.setBookId(chapter.getBookID());
                    info.setChapterUrl(chapter.getChapterUrl());
                    info.setChapterNum(chapter.getChapterNum());
                    info.setResourceType(chapter.getResourceType());
                    info.setResourceUrl(chapter.getResourceUrl());
                    info.setMd5(chapter.getMd5());
                    batchList.add(info);
                }
            }

            if (batchList.size() > 0) {
                //缓存下载列表的临时目录
                String tempDir = AppUtils.getRootPath() + AppConstants.CHAPTER_CACHE_DIR;
                // The millisecond timestamp gives each list for a book its own file, such as
                // 42_<millis>.data.
                String tempFileName = book.getBookId() + "_" + System.currentTimeMillis() + ".data";
                String tempPath = tempDir + tempFileName;
                //写入到临时文件中
                FileUtils.writeObjectToFile(batchList, tempDir, tempFileName);
                //启动DownloadServer服务处理这些缓存下载列表
                MainThreadExecutor.execute(new StartDownloadRunnable(this, tempPath));
            }
        }
    }

    public void syncPopMessages() {
        String username = ApplicationData.globalContext.getUserManager().getUserInfo().getUsername();
        // With no username, nothing is requested, because saved messages are keyed by user.
        if (!TextUtils.isEmpty(username)) {
            new RequestBuilder()
                    .setBean(null)
                    .setApi(PopMessageApi.class)
                    .enqueue(new PopMessageCallback(this, username));
        }
    }

    public boolean isPushDisabled() {
        boolean pushOn = PrefUtils.getBoolean("isPushOnKey", PrefUtils.DEFAULT_PUSH_ON);
        boolean bookShelfUpdateOn = PrefUtils.getBoolean("isPushBookShelfUpdateOnKey", PrefUtils.DEFAULT_PUSH_BOOKSHELF_UPDATE_ON);
        boolean activityOn = PrefUtils.getBoolean("isPushActivityOnKey", PrefUtils.DEFAULT_PUSH_ACTIVITY_ON);
        boolean checkInOn = PrefUtils.getBoolean("isPushCheckInOnKey", PrefUtils.DEFAULT_PUSH_CHECK_IN_ON);
        boolean coinDueOn = PrefUtils.getBoolean("isPushCoinBDueOnKey", PrefUtils.DEFAULT_PUSH_COIN_DUE_ON);
        // Push counts as disabled when the master switch is off, or when all four topic switches
        // are off. For example, master on with only check-in on gives false.
        return !pushOn || (!bookShelfUpdateOn && !activityOn && !checkInOn && !coinDueOn);
    }

    public void registerObserver(PopupObserver observer) {
        // Setting the manager as each observer's finish listener makes a finished popup call
        // onFinish.
        observer.setOnFinishListener(this);
        observers.add(observer);
    }

    public int getObserverCount() {
        return observers.size();
    }

    @Override
    public void onFinish() {
        observers.showNext();
    }


}
