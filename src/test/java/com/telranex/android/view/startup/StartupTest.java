/*
 * Robolectric tests of what the home screen, TDMainActivity, does on its first start after an
 * upgrade from version 6.9. The first test seeds a user from checkLoginState, a shelved book with
 * three chapters, a TTS data file and three pop messages on the ReplacementServer. It then starts
 * the activity and checks the shelf backup, the version bump, the file removal, chapter
 * pre-caching through DownloadServer and the pop-message dialogs. Finally it starts the activity
 * again to check that none of that one-time work repeats. The second test checks the one-time
 * prompt to turn push on.
 */
package com.telranex.android.view.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.config.AppInfo;
import com.telranex.android.common.database.ChapterDao;
import com.telranex.android.common.database.ormlite.dao.PopMessageDao;
import com.telranex.android.common.utils.AppConstants;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.ChapterCacheUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.ChapterInfo;
import com.telranex.android.service.DownloadServer;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.view.setting.SettingActivity;
import com.telranex.android.model.BookInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Returns the latest dialog only while it is showing and holds the pop-message image, else
     * null, so waits on it skip other dialogs and ones already closed.
     */
    private static Dialog popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.pop_message_image) != null ? dialog : null;
    }

    @Test
    public void theHomeScreensStartBacksUpMigratesPreCachesAndShowsPopMessages() throws Exception {
        ReplacementServer server = AppHost.server();
        AppHost.restartDatabase();
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the lambda store the callback's result; it stays null until
        // checkLoginState answers, which the wait polls for.
        Object[] done = new Object[1];
        new UserTaskManager().checkLoginState(Robolectric.buildActivity(Activity.class).setup().get(), r -> done[0] = r);
        AppHost.waitFor(() -> done[0] != null);
        // The username prefixes the cloudBookShelf preference key and the pop-message unique id
        // checked later.
        String user = ApplicationData.instance.getUserInfo().getUsername();
        BookInfo book = new BookInfo();
        book.setBookId("1001");
        book.setBookName("山间小记");
        BookshelfManager.getInstance().addBook(book);
        List<ChapterInfo> chapters = new ArrayList<>();
        for (int num = 1; num <= 3; num++) {
            ChapterInfo chapter = new ChapterInfo();
            chapter.setBookID("1001");
            chapter.setChapterNum(num);
            chapters.add(chapter);
        }
        new ChapterDao().insertChapters(chapters, true);
        // An older stored version makes the start run its upgrade steps; the start is expected to
        // rewrite it as 6.10.
        AppInfo.putString("version_name", "6.9");
        File tts = new File(AppUtils.getRootPath() + AppConstants.TTS_DIR + "bd_etts_text.dat");
        tts.getParentFile().mkdirs();
        tts.createNewFile();
        // Messages 1 and 2, with 1 as third argument, are expected to pop up one after the other;
        // message 3, with 0, is expected only to be stored.
        server.popMessage(user, "1", 1, "cover/1002.png");
        server.popMessage(user, "2", 1, "cover/1003.png");
        server.popMessage(user, "3", 0, "cover/1004.png");
        // Counting first makes index backups the first upload of this start, and lets the last
        // check show that the second start added none.
        int backups = server.getShelfBackups().size();

        Robolectric.buildActivity(TDMainActivity.class).setup();
        // Backup, pop message and service start happen asynchronously, so the wait covers all
        // three; peek leaves the intent queued for the take below.
        AppHost.waitFor(() -> popup() != null && server.getShelfBackups().size() > backups
                && shadowOf(app).peekNextStartedService() != null);
        assertTrue(server.getShelfBackups().get(backups).contains("\"bookId\":\"1001\""));
        assertFalse(PrefUtils.getString(user + "cloudBookShelf").isEmpty());
        assertEquals("6.10", AppInfo.getString("version_name"));
        assertFalse(tts.exists());

        // Robolectric does not run started services by itself, so the intent is taken off the
        // queue and the service is built and started by hand with start id 1.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadServer.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownloadServer.class, download).create().startCommand(0, 1);
        // Waiting on chapter 2, then checking 1 and 3, shows the pre-cache covers the first two of
        // the three chapters only.
        AppHost.waitFor(() -> ChapterCacheUtils.isChapterCached("1001", 2));
        assertTrue(ChapterCacheUtils.isChapterCached("1001", 1));
        assertFalse(ChapterCacheUtils.isChapterCached("1001", 3));

        Dialog first = popup();
        // Closing the first message should bring up the second as a new dialog, hence the wait for
        // one that is not first.
        first.findViewById(R.id.pop_message_close).performClick();
        AppHost.waitFor(() -> popup() != null && popup() != first);
        Dialog second = popup();
        assertNotNull(second);
        second.findViewById(R.id.pop_message_close).performClick();
        // Once both are closed no pop-message dialog remains; message 3 is found in PopMessageDao
        // under username plus _3 instead.
        assertEquals(null, popup());
        assertNotNull(new PopMessageDao().findByUniqueId(user + "_3"));

        PrefUtils.putBoolean("is_show_open_push_dialog", false);
        // Recreating the file checks that the second start, with the version already at 6.10,
        // deletes nothing.
        tts.createNewFile();
        Robolectric.buildActivity(TDMainActivity.class).setup();
        AppHost.waitFor(() -> popup() != null);
        assertTrue(tts.exists());
        assertFalse(PrefUtils.getBoolean("is_show_open_push_dialog", false));
        assertEquals(backups + 1, server.getShelfBackups().size());
    }

    @Test
    public void anUpgradeWithPushOffIsAskedOnceToTurnItOnAndYesOpensThePushSettings() throws Exception {
        AppHost.server();
        AppInfo.putString("version_name", "6.9");
        PrefUtils.putBoolean("isPushOnKey", false);
        Activity home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        // No wait here: the push prompt must already be the latest dialog when setup() returns.
        assertTrue(((android.widget.TextView) ask.findViewById(R.id.content)).getText().toString().contains("推送"));
        ask.findViewById(R.id.button_confirm).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PrefUtils.getBoolean("is_show_open_push_dialog", false));

        // A second start on the same state must show no dialog at all, so the shown count stays
        // equal.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(TDMainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
