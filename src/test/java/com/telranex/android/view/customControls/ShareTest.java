/*
 * Shares one book to three platforms for a logged-in user and checks that each share is recorded
 * and reported, then checks that a share with no network writes nothing. The test first waits for
 * the login check to finish. For each platform it opens the panel through the share helper, taps
 * one button, and waits until the stub server holds a new share report. Each share is expected to
 * store its link in a private preferences file, keyed by platform name. The last step drops the
 * active network and checks that the circle share only shows the network-error toast.
 */
package com.telranex.android.view.customControls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.PopupWindow;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.BookInfo;
import com.telranex.android.view.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Opens the share panel for the shelf book and taps the platform's button. */
    private static void share(BaseActivity activity, BookInfo book, int buttonId) {
        AppUtils.shareBook(book, activity, null, null, 1);
        // The panel is taken as the application's newest popup window, so any other popup opened
        // between shareBook and this line would be checked instead.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(buttonId).performClick();
        // The panel has to close after the tap, so every call starts with a freshly shown panel.
        assertFalse(popup.isShowing());
    }

    @Test
    public void aBookIsSharedToWeChatQqAndWeiboAndEachShareIsReported() throws Exception {
        ReplacementServer server = AppHost.server();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Object[] done = new Object[1];
        // checkLoginState reports through a callback, and the one-element array lets the lambda
        // keep the result; waitFor polls it so the username below is set before it is read.
        new UserTaskManager().checkLoginState(activity, r -> done[0] = r);
        AppHost.waitFor(() -> done[0] != null);
        String user = ApplicationData.instance.getUserInfo().getUsername();
        BookInfo book = new BookInfo();
        book.setBookId("1002");
        book.setBookName("海边的灯塔");
        // Each share's link is looked up in this file under "share_" followed by the platform
        // name.
        SharedPreferences posts = activity.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);

        // The three arrays run in parallel: index i pairs a button with the platform name in the
        // preference key and the from-value expected in the link; e.g. i = 1 taps the QQ friend
        // button and expects share_QQ to contain "?from=qqfriends&bookId=1002&share=".
        int[] buttons = {R.id.btn_share_wxfriend, R.id.btn_share_qqfriend, R.id.btn_share_sina};
        String[] platforms = {"WEIXIN", "QQ", "SINA"};
        String[] keys = {"wechatfriends", "qqfriends", "weibo"};
        for (int i = 0; i < buttons.length; i++) {
            // Counting the reports before sharing lets the wait and the assertion look only at the
            // report this share adds, at index reports.
            int reports = server.getShareReports().size();
            share(activity, book, buttons[i]);
            AppHost.waitFor(() -> server.getShareReports().size() > reports);
            // Every platform yields the same report text: the username followed by " task 8".
            assertEquals(user + " task 8", server.getShareReports().get(reports));
            assertTrue(posts.getString("share_" + platforms[i], "").contains("?from=" + keys[i] + "&bookId=1002&share="));
        }
        // Checked once after the loop, so this is the toast left by the last (Weibo) share.
        assertEquals("分享成功，已完成分享任务", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefUtils.getString(PrefUtils.buildKey("shareFinish")).isEmpty());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        share(activity, book, R.id.btn_share_wxcircle);
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        // No link is stored for the circle platform, so the network check runs before anything is
        // written.
        assertFalse(posts.contains("share_WEIXIN_CIRCLE"));
    }
}
