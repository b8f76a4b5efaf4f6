/*
 * Tests the personal centre and the screens it leads to: the home screen's personal tab, check-in,
 * credits, the task centre, the level and VIP ladders, the user space, reading history and the
 * day/night toggle. All of them run as real activities under Robolectric against the server from
 * AppHost. start restarts the database and clears EventBus's default instance by reflection, and
 * stop destroys every activity built through open. person waits for the visitor that the home
 * screen creates, then registers and logs in a new account. Most tests seed server state such as
 * check-ins, credits or reading status before opening a screen and waiting on its views.
 */
package com.telranex.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.android.xiusebook.R;
import com.telranex.android.AppHost;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.ApiService;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.ReadingStatusApi;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.model.RegisterLoginInfo;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    /**
     * Set afresh from AppHost in every start; tests seed check-ins and credits on it and count its
     * requests.
     */
    private ReplacementServer server;
    /**
     * Every controller built by open, kept so that stop can destroy each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = AppHost.server();
        AppHost.restartDatabase();
        // the home screens of earlier tests, never destroyed, would hear this test's refresh events too
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // The target is null because the field is static. The next EventBus.getDefault call then
        // builds a new bus with no subscribers.
        bus.set(null, null);
    }

    @After
    public void stop() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views can be found at
        // once.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(ApplicationData.context, type));
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void await(Activity activity, int id, String text) throws InterruptedException {
        // The assert repeats the condition, so a wait that ends without the text fails here.
        AppHost.waitFor(() -> text.equals(text(activity, id)));
        assertEquals(text, text(activity, id));
    }

    /** The dialog that shows the view, once one does. */
    private static Dialog awaitDialog(int viewId) throws InterruptedException {
        // Scans every dialog shown so far, not just the latest. Among those still showing with the
        // view, the last one in the list wins. A dialog shown before the call can also match.
        Dialog[] found = new Dialog[1];
        AppHost.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                found[0] = dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String started(Activity activity) {
        // Consumes the next started intent, so a second call reads the one after it; a null intent
        // makes this throw.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private int requests(String path) {
        // Counts exact matches only: a log of centre/info, x, centre/info gives 2 for
        // "centre/info".
        int n = 0;
        for (String requested : server.getRequestLog()) {
            n += requested.equals(path) ? 1 : 0;
        }
        return n;
    }

    /** A person's account, logged in on the device from the home screen; its name. */
    private String person(Activity home) throws Exception {
        // the home screen's start registers a visitor first
        AppHost.waitFor(() -> !ApplicationData.instance.getUserInfo().getUsername().isEmpty());
        // Eleven digits: "137" followed by eight zero-padded random digits.
        String phone = String.format("137%08d", new Random().nextInt(100000000));
        new ApiService().post("user/register", RegisterLoginInfo.class, "account", phone, "password", "pw1234");
        Object[] done = new Object[1];
        // Logs in with the home screen as context, so that screen's refresh shows the new person.
        new UserTaskManager().login(home, phone, "pw1234", "login", r -> done[0] = r);
        AppHost.waitFor(() -> done[0] != null);
        return phone;
    }

    private static View findText(View view, String text) {
        // A depth-first search that returns the first matching TextView in child order, not the
        // row that contains it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check in the loop condition makes plain views end the search immediately.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void onAFirstStartTheCardShowsTheVisitorAccountTheStartMade() throws Exception {
        TDMainActivity home;
        // Requests made before this test are counted, so only this screen's requests reach the
        // target.
        int asked = requests("centre/info");
        // the visitor is made only once the card's own first asks (with no account yet) are answered
        synchronized (Class.forName("com.telranex.android.common.callback.CheckLoginStateTask")) {
            home = open(TDMainActivity.class);
            AppHost.await(() -> requests("centre/info") == asked + 2);
        }
        // The personal tab is opened only after the lock is released and the visitor exists.
        home.findViewById(R.id.main_tab_personal).performClick();
        AppHost.waitFor(() -> !ApplicationData.instance.getUserInfo().getUsername().isEmpty());
        await(home, R.id.user_name, ApplicationData.instance.getUserInfo().getUsername());
    }

    @Test
    public void theCardOffersAVisitorLoginAndShowsAPersonsAccount() throws Exception {
        Object[] visitor = new Object[1];
        // Here the visitor is set up before the home screen opens, unlike in the previous test.
        new UserTaskManager().checkLoginState(null, r -> visitor[0] = r);
        AppHost.waitFor(() -> visitor[0] != null);
        TDMainActivity home = open(TDMainActivity.class);
        home.findViewById(R.id.main_tab_personal).performClick();
        String visitorName = ApplicationData.instance.getUserInfo().getUsername();
        await(home, R.id.user_name, visitorName);
        // The login button is shown only while a visitor is logged in; once a person logs in it is
        // gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_button).getVisibility());
        home.findViewById(R.id.login_button).performClick();
        assertEquals(LoginActivity.class.getName(), started(home));

        String phone = person(home);
        await(home, R.id.user_name, phone);
        assertEquals(View.GONE, home.findViewById(R.id.login_button).getVisibility());
        // A new account starts at level 0 and VIP0, with zero coins and zero vouchers.
        assertEquals("Lv.0", text(home, R.id.textViewLevel));
        assertEquals("VIP0", text(home, R.id.tag_vip));
        assertEquals("0书币 0书券", ((TextView) home.findViewById(R.id.item_my_account).findViewById(R.id.textViewSubTitle)).getText().toString());
        home.findViewById(R.id.check_in).performClick();
        assertEquals(CheckInActivity.class.getName(), started(home));
    }

    @Test
    public void checkInMakesUpADayForCoinsTakesTheWeekGiftAndReloadsOnReconnect() throws Exception {
        String name = person(open(TDMainActivity.class));
        // Seeds check-ins for days 2 to 6. Day 1 is left out, so the streak counted from today is
        // 0.
        for (int daysAgo = 2; daysAgo < 7; daysAgo++) {
            server.checkIn(name, daysAgo);
        }
        CheckInActivity checkIn = open(CheckInActivity.class);
        await(checkIn, R.id.checkin_status, "今日还未签到，已连续签到0天");
        checkIn.findViewById(R.id.checkin_button).performClick();
        await(checkIn, R.id.checkin_status, "今日已签到，已连续签到1天");
        checkIn.findViewById(R.id.checkin_button).performClick();
        AppHost.waitFor(() -> "今天已经签过到了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今天已经签过到了，明天再来吧", ShadowToast.getTextOfLatestToast());

        // Child 5 of the week row is used as the missing day 1.
        View yesterday = ((ViewGroup) checkIn.findViewById(R.id.checkin_week)).getChildAt(5);
        yesterday.performClick();
        Dialog lack = awaitDialog(R.id.dialog_bottom_certain_btn);
        assertEquals("书币不足", ((TextView) lack.findViewById(R.id.dialog_exit_layout_tv)).getText().toString());
        lack.findViewById(R.id.dialog_bottom_certain_btn).performClick();
        assertEquals(RechargeMainActivity.class.getName(), started(checkIn));
        // The first make-up attempt fails for lack of coins. These 10 coins let the second attempt
        // succeed.
        server.credit(name, 10);
        yesterday.performClick();
        AppHost.waitFor(() -> "补签成功".equals(ShadowToast.getTextOfLatestToast()));
        // With day 1 filled and today checked in, days 0 to 6 are all checked, which makes a
        // streak of 7.
        await(checkIn, R.id.checkin_status, "今日已签到，已连续签到7天");
        await(checkIn, R.id.checkin_reward, "领取礼包");
        checkIn.findViewById(R.id.checkin_reward).performClick();
        Dialog gift = awaitDialog(R.id.ll_topgift);
        assertEquals("恭喜您获得奖励礼包", ((TextView) gift.findViewById(R.id.rank_growth_gift_title)).getText().toString());
        await(checkIn, R.id.checkin_reward, "礼包已领取");

        int loads = requests("checkin/data");
        // A connectivity broadcast must reload the check-in data exactly once, as the assert below
        // shows.
        checkIn.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.waitFor(() -> requests("checkin/data") > loads);
        assertEquals(loads + 1, requests("checkin/data"));
    }

    @Test
    public void creditsShowTheBalanceAPagedHistoryAndTheMall() throws Exception {
        String name = person(open(TDMainActivity.class));
        // Eleven check-ins, on days 0 to 10.
        for (int daysAgo = 0; daysAgo < 11; daysAgo++) {
            server.checkIn(name, daysAgo);
        }
        CreditsActivity credits = open(CreditsActivity.class);
        // 55 is eleven check-ins at 5 each, the amount the task reward dialog shows for a
        // check-in.
        await(credits, R.id.credits_usable, "55");
        assertEquals("0积分即将到期", text(credits, R.id.credits_expiring));
        // The first page holds 10 entries, and the eleventh arrives only after "more" is clicked.
        AppHost.waitFor(() -> credits.creditsAdapter.getCount() == 10);
        assertEquals("加载更多", credits.moreView.getText().toString());
        credits.moreView.performClick();
        AppHost.waitFor(() -> credits.creditsAdapter.getCount() == 11);
        assertEquals("没有更多了", credits.moreView.getText().toString());

        credits.findViewById(R.id.credits_tab_mall).performClick();
        WebView web = (WebView) credits.findViewById(R.id.credits_web);
        // The mall tab shows the web view and loads a URL that ends in /credits/mall.
        AppHost.waitFor(() -> web.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/credits/mall"));
    }

    @Test
    public void theTaskCentreOpensOnTheTabToClaimAndAGivenUpTaskLeadsThere() throws Exception {
        String name = person(open(TDMainActivity.class));
        // Today's check-in gives the person a task to claim, so the centre opens on tab 1.
        server.checkIn(name, 0);
        TaskActivity tasks = open(TaskActivity.class);
        ViewPager pager = (ViewPager) tasks.findViewById(R.id.task_pager);
        AppHost.waitFor(() -> findText(pager, "每日签到") != null);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(findText(tasks.findViewById(R.id.task_tabs), "每日任务•"));
        // The label's grandparent is taken to be the task row that holds its action button.
        View row = (View) findText(pager, "每日签到").getParent().getParent();
        row.findViewById(R.id.task_item_action).performClick();
        Dialog reward = awaitDialog(R.id.task_growth_gift_integralNum);
        assertEquals("5积分", ((TextView) reward.findViewById(R.id.task_growth_gift_integralNum)).getText().toString());
        AppHost.waitFor(() -> findText(pager, "已领取") != null);

        // The false argument is passed as it stands. The dialog's go-to-task button must start
        // TaskActivity.
        DialogPushHelper.showGiveUpTaskDialog(tasks, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_goto_task).performClick();
        assertEquals(TaskActivity.class.getName(), started(tasks));
    }

    @Test
    public void aLoginFromTheTaskCentresPromptShowsTheNewAccountsTasks() throws Exception {
        open(TDMainActivity.class);
        // Waits until the home screen has created the visitor; the account registered next is not
        // logged in.
        AppHost.waitFor(() -> !ApplicationData.instance.getUserInfo().getUsername().isEmpty());
        String phone = String.format("137%08d", new Random().nextInt(100000000));
        new ApiService().post("user/register", RegisterLoginInfo.class, "account", phone, "password", "pw1234");
        server.checkIn(phone, 0);
        TaskActivity tasks = open(TaskActivity.class);
        ViewPager pager = (ViewPager) tasks.findViewById(R.id.task_pager);
        AppHost.waitFor(() -> pager.getAdapter() != null);
        // With only the visitor logged in, the centre opens on tab 0.
        assertEquals(0, pager.getCurrentItem());

        // the person's claimable check-in puts the centre on the daily tab
        LoginTipActivity tip = open(LoginTipActivity.class);
        tip.findViewById(R.id.login_tip_phone).performClick();
        LoginActivity login = open(LoginActivity.class, shadowOf(tip).getNextStartedActivity());
        ((TextView) login.findViewById(R.id.login_account)).setText(phone);
        ((TextView) login.findViewById(R.id.login_password)).setText("pw1234");
        login.findViewById(R.id.login_button).performClick();
        // The tasks screen is still open; after the login it moves to tab 1 on its own.
        AppHost.waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aLevelGiftIsTakenOnceForADoubleTapAndTheVipLadderShows() throws Exception {
        String name = person(open(TDMainActivity.class));
        // Five check-ins, on days 0 to 4.
        for (int daysAgo = 0; daysAgo < 5; daysAgo++) {
            server.checkIn(name, daysAgo);
        }
        RankActivity rank = open(RankActivity.class, new Intent(ApplicationData.context, RankActivity.class).putExtra("entry", 0));
        AppHost.waitFor(() -> rank.list.getAdapter() != null);
        Adapter levels = rank.list.getAdapter();
        // A null convertView builds a fresh row; position 1 is the Lv.1 row.
        View lv1 = levels.getView(1, null, rank.list);
        TextView take = (TextView) lv1.findViewById(R.id.adapter_rank_growth_getedorwillget_btn);
        assertEquals("领取", take.getText().toString());
        int takes = requests("rank/take");
        // A double tap must send only one take request, as the count below shows.
        take.performClick();
        take.performClick();
        Dialog gift = awaitDialog(R.id.rank_growth_gift_title);
        assertEquals("恭喜您获得Lv.1级礼包", ((TextView) gift.findViewById(R.id.rank_growth_gift_title)).getText().toString());
        assertEquals(takes + 1, requests("rank/take"));
        assertEquals("已领取", take.getText().toString());

        rank.findViewById(R.id.rank_tab_vip).performClick();
        // The VIP tab sets a new adapter, so the wait compares it by identity with the levels
        // adapter.
        AppHost.waitFor(() -> rank.list.getAdapter() != levels);
        assertEquals(4, rank.list.getAdapter().getCount());
        View vip1 = rank.list.getAdapter().getView(1, null, rank.list);
        assertEquals("1", ((TextView) vip1.findViewById(R.id.adapter_rank_vip_values)).getText().toString());
    }

    @Test
    public void theUserSpaceAndTheReadingHistoryShowTheUsersData() throws Exception {
        String name = person(open(TDMainActivity.class));
        server.checkIn(name, 0);
        // execute runs the call synchronously, so the reading record exists before the space
        // screen opens.
        new RequestBuilder().create(ReadingStatusApi.class).upload("1002", "1002002", "app", "wifi").execute();
        UserSpaceActivity space = open(UserSpaceActivity.class);
        await(space, R.id.user_space_name, name);
        // The counts reflect the seeded data: no shelf books, one book read and one check-in day.
        assertEquals("书架0本 · 读过1本 · 签到1天", text(space, R.id.user_space_counts));

        ReadingHistoryActivity history = open(ReadingHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.centre_list);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals("《海边的灯塔》 第2章 风暴之夜", list.getAdapter().getItem(0));
    }

    @Test
    public void theDayNightToggleSwitchesTheThemeAndKeepsIt() throws Exception {
        TDMainActivity home = open(TDMainActivity.class);
        home.findViewById(R.id.main_tab_personal).performClick();
        // The label starts as "夜间", which shows the screen begins in day mode.
        assertEquals("夜间", text(home, R.id.text_day_night));
        home.findViewById(R.id.layout_day_night).performClick();
        assertTrue(PrefUtils.isNightMode());
        assertEquals("日间", text(home, R.id.text_day_night));
        // Night mode adds a night_layer view. The reader's colour profile and other screens opened
        // afterwards follow it.
        assertNotNull(home.findViewById(R.id.night_layer));
        assertEquals("defaultDark", new ViewOptions().ColorProfileName.getValue());
        assertNotNull(open(SettingActivity.class).findViewById(R.id.night_layer));

        home.findViewById(R.id.layout_day_night).performClick();
        // Switching back removes the layer and restores the light colour profile.
        assertNull(home.findViewById(R.id.night_layer));
        assertEquals("defaultLight", new ViewOptions().ColorProfileName.getValue());
    }
}
