/*
 * Checks the app's start path under Robolectric. The manifest's launcher is LoadingActivity, and
 * the application class is ApplicationData. A first run goes from the splash through the guide and
 * the book-age screen to home, and the app ends up using the local server's address and HTTPDNS
 * answer. A new launch in the same process then goes straight home.
 */
package com.telranex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.xiusebook.R;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.view.BookAgeActivity;
import com.telranex.android.view.GuidePageActivity;
import com.telranex.android.view.LoadingActivity;
import com.telranex.android.view.TDMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void manifestStartsTheAppAtTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationData);
        assertEquals(LoadingActivity.class.getName(), AppHost.launchIntent().getComponent().getClassName());
    }

    @Test
    public void firstRunGoesThroughTheGuideAndALaterRunStraightHome() throws Exception {
        ReplacementServer server = AppHost.server();
        // next() on the splash returns whichever activity the splash started by itself.
        Activity guide = AppHost.next(AppHost.start(AppHost.launchIntent()));
        assertTrue(guide instanceof GuidePageActivity);
        guide.findViewById(R.id.guide_next_btn).performClick();
        Activity bookAge = AppHost.next(guide);
        assertTrue(bookAge instanceof BookAgeActivity);
        bookAge.findViewById(R.id.book_age_enter_btn).performClick();
        Activity home = AppHost.next(bookAge);
        assertTrue(home instanceof TDMainActivity);
        assertFalse(TDMainActivity.isExited);
        assertTrue(AppHost.visibleTexts(home).contains(home.getString(R.string.main_tab_bookshelf)));
        String serverAddress = "http://127.0.0.1:" + server.getPort() + "/";
        // The base URL and the proxy IP may be set after home appears, so the test waits for both
        // before asserting them.
        AppHost.waitFor(() -> serverAddress.equals(AppUtils.getBaseUrl()) && ApplicationData.instance.getProxyManager().getIp() != null);
        assertEquals(serverAddress, AppUtils.getBaseUrl());
        assertEquals("127.0.0.1", ApplicationData.instance.getProxyManager().getIp());

        // The static flags are cleared so the later launch cannot skip the guide only because the
        // same process already showed it; reaching home then shows the skip rests on state the
        // first run kept.
        GuidePageActivity.hasShown = false;
        BookAgeActivity.hasShown = false;
        assertTrue(AppHost.next(AppHost.start(AppHost.launchIntent())) instanceof TDMainActivity);
    }
}
