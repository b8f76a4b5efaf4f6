/*
 * Drives the app under Robolectric for tests and for the start launcher. server() starts one
 * shared ReplacementServer and rewrites the base-URL and DNS preferences on every call, so whoever
 * calls it first points the app at the local server. start and next turn the intents the app asks
 * for into built activities; next first lets the main looper run. waitFor and await poll the main
 * looper, openShelfBook chains these steps to reach an open reader, and visibleTexts walks the
 * view tree.
 */
package com.telranex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.database.DatabaseHelper;
import com.telranex.android.model.BookInfo;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.view.reader.BookActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/**
 * Does the host's part for tests and the start launcher: starts the activities the app asks
 * for, as Android would, and reads what a screen shows.
 */
public final class AppHost {
    /**
     * Static, so one server serves every test in the JVM; port 0 lets the system choose a free
     * port.
     */
    private static ReplacementServer server;

    /** Starts the replacement server once and points the app's server and HTTPDNS settings at it. */
    public static ReplacementServer server() throws IOException {
        if (server == null) {
            server = ReplacementServer.start(0);
        }
        // Both preferences are written on every call, not only when the server is first started,
        // so a freshly reset test environment still points at the running server.
        PrefUtils.putString(AppUtils.BASE_URL_KEY, server.baseUrl());
        PrefUtils.putString(AppUtils.DNS_SERVER_KEY, server.baseUrl());
        return server;
    }

    /** Runs the main thread's queue until the condition holds, for at most five seconds. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of idling plus a 50 ms sleep give the five-second limit. On timeout it
        // returns quietly, so a caller that needs the condition must check it itself.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Waits as waitFor does, then fails unless the condition holds. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        waitFor(condition);
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /** The intent with which the home screen of the device starts the app. */
    public static Intent launchIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; the named class must be an Activity, or asSubclass
        // throws ClassCastException. setup() takes the activity through create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main thread run for a while, then starts the activity that `from` asked for, if any. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // Runs main-thread tasks posted with delays of up to five seconds before looking for a
        // started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // getNextStartedActivity removes the intent from the recorded queue, so each started
        // activity is returned only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Drops the database connection, as a restart of the app's process does. */
    public static void restartDatabase() throws ReflectiveOperationException {
        // The singleton field is found by name through reflection, so renaming it in
        // DatabaseHelper makes this throw NoSuchFieldException at run time.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Logs in as a visitor, puts the book on the shelf and opens it from the shelf as a user does;
     * returns the reader once its first chapter shows.
     */
    public static BookActivity openShelfBook(String bookId) throws Exception {
        server();
        restartDatabase();
        BookshelfManager.getInstance().reset();
        PrefUtils.putBoolean("readGuideShown", true);
        Activity home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        // No callback is passed, so completion is detected below by a non-empty session id.
        new UserTaskManager().checkLoginState(home, null);
        waitFor(() -> !TextUtils.isEmpty(ApplicationData.instance.getUserInfo().getSessionId()));
        BookInfo book = new BookInfo();
        book.setBookId(bookId);
        // The book is set to chapter 1, which is the chapter the wait at the end expects the
        // reader to show.
        book.getChapterInfo().setChapterNum(1);
        BookshelfManager.getInstance().addBook(book);
        // A second home screen is built after the book is added, so its shelf grid lists the book
        // at position 0 for the click.
        home = Robolectric.buildActivity(TDMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) home.findViewById(R.id.shelf_grid)).performItemClick(null, 0, 0);
        // Runs posted work of up to 300 ms so the click has started the reader before its intent
        // is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        BookActivity reader = (BookActivity) start(shadowOf(home).getNextStartedActivity());
        // The reader counts as ready once it has a read state whose current page belongs to
        // chapter 1 and the menu controller is no longer loading.
        waitFor(() -> reader.getReadState() != null && reader.getReadState().getCurrentPage() != null
                && reader.getReadState().getCurrentPage().getChapter().getChapterNum() == 1
                && !reader.getMenuController().isLoading);
        return reader;
    }

    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * A view that is not shown is skipped together with its whole subtree. Texts are collected
     * depth-first, with a parent before its children, and empty texts are left out. Buttons are
     * TextViews, so their labels are included.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
