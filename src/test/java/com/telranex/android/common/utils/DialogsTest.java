/*
 * Drives DialogPushHelper's dialogs on a live TaskActivity under Robolectric. Each check reads
 * texts by view id, clicks buttons and then checks the callback answers, the next started
 * activity, whether the host is finishing, or books written to the shelf. latest() returns the
 * most recently shown dialog, so every lookup must follow its own show call. The reward test
 * resets the database and shelf manager and logs in reader1, because gift dialogs save books.
 */
package com.telranex.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.google.gson.Gson;
import com.telranex.android.AppHost;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.database.BookDao;
import com.telranex.android.model.BookInfo;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.UserInfo;
import com.telranex.android.model.json.result.ExchangeGiftResult;
import com.telranex.android.model.json.result.RankGrowthResultInfo;
import com.telranex.android.view.TDMainActivity;
import com.telranex.android.view.account.BoundPhoneActivity;
import com.telranex.android.view.account.RechargeMainActivity;
import com.telranex.android.view.account.TaskActivity;
import com.telranex.android.view.bookshelf.manager.BookshelfManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * setup() carries the activity through resume so it can host dialogs, and its shadow records
     * the activities it starts.
     */
    private static TaskActivity screen() {
        return Robolectric.buildActivity(TaskActivity.class).setup().get();
    }

    /**
     * Only meaningful right after a show call; showing another dialog makes that one the latest.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /**
     * Consumes the next recorded start, so successive calls check successive starts in order.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sharedDialogsShowTheirTextsAndButtonsDoWhatTheySay() {
        TaskActivity screen = screen();
        List<Object> answers = new ArrayList<>();
        // Collects each dialog's answer in order, so indexes 0, 1 and 2 belong to the exit, second
        // choice and switch-account dialogs.
        CallBackInterface callBack = result -> answers.add(result);

        // exit confirm, which also serves as the choice dialog
        DialogPushHelper.showExitConfirmDialog(screen, "每日最多获取三次验证码", "放弃绑定", "继续等待", callBack);
        Dialog exit = latest();
        assertEquals("每日最多获取三次验证码", text(exit, R.id.content));
        assertEquals("继续等待", text(exit, R.id.button_confirm));
        // Confirm answers true and cancel on the second dialog answers false; the first dialog is
        // also dismissed by its click.
        click(exit, R.id.button_confirm);
        DialogPushHelper.showExitConfirmDialog(screen, "换个号码？", "取消", "更换", callBack);
        click(latest(), R.id.button_cancel);
        assertEquals(List.of(true, false), answers);
        assertFalse(exit.isShowing());

        DialogPushHelper.showSwitchAccountDialog(screen, "该账号已注册，切换到它登录？", callBack);
        assertEquals("该账号已注册，切换到它登录？", text(latest(), R.id.message_text));
        click(latest(), R.id.message_positive);
        // The switch-account positive button reports true as the third answer.
        assertEquals(true, answers.get(2));

        DialogPushHelper.showBottomDialog(screen, "书币不足@补签需要书币", "取消", "立即充值", "");
        assertEquals("书币不足", text(latest(), R.id.dialog_exit_layout_tv));
        assertEquals("\u3000\u3000补签需要书币", text(latest(), R.id.dialog_exit_layout_cotent_txt));
        // The confirm button of this bottom dialog opens the recharge screen.
        click(latest(), R.id.dialog_bottom_certain_btn);
        assertEquals(RechargeMainActivity.class.getName(), started(screen));

        DialogPushHelper.showCenterDialog(screen, "活动说明", "每天签到领书券", "知道了");
        Dialog center = latest();
        assertEquals("每天签到领书券", text(center, R.id.dialog_center_content_txt));
        click(center, R.id.dialog_center_ok_tv);
        // The single OK button only dismisses the centre dialog.
        assertFalse(center.isShowing());

        DialogPushHelper.showSimpleConfirmDialog(screen, "确定离开？", "留下", "离开");
        assertEquals("确定离开？", text(latest(), R.id.content));
        // Confirming the simple dialog finishes the host activity, so later checks that need a
        // running screen build a new one.
        click(latest(), R.id.button_confirm);
        assertTrue(screen.isFinishing());

        TaskActivity codeScreen = screen();
        DialogPushHelper.showCodeCancelDialog(codeScreen);
        // The back button leaves the activity running, while tv_phone finishes it.
        click(latest(), R.id.dialog_codecancel_back_btn);
        assertFalse(codeScreen.isFinishing());
        DialogPushHelper.showCodeCancelDialog(codeScreen);
        click(latest(), R.id.tv_phone);
        assertTrue(codeScreen.isFinishing());
    }

    @Test
    public void commentGatesOfferBindingAndExplainLevelFour() {
        TaskActivity screen = screen();
        DialogPushHelper.showBindPhoneDialog(screen);
        assertTrue(text(latest(), R.id.message_text).contains("绑定手机号码"));
        assertEquals("立即绑定", text(latest(), R.id.message_positive));
        click(latest(), R.id.message_positive);
        assertEquals(BoundPhoneActivity.class.getName(), started(screen));

        // The level dialog's text mentions 4级, and its positive button opens TaskActivity, where
        // that level can be earned.
        DialogPushHelper.showLevelRequiredDialog(screen);
        assertTrue(latest().isShowing());
        assertTrue(text(latest(), R.id.message_text).contains("4级"));
        click(latest(), R.id.message_positive);
        assertEquals(TaskActivity.class.getName(), started(screen));
    }

    @Test
    public void rewardDialogsShowTheirRewardsAndGiftBooksReachTheShelf() throws Exception {
        // A clean database and shelf plus a named user are needed because the growth and gift
        // dialogs save their books, which BookDao then finds.
        AppHost.restartDatabase();
        BookshelfManager.getInstance().reset();
        UserInfo user = new UserInfo();
        user.setUsername("reader1");
        ApplicationData.instance.getUserManager().setUserInfo(user);
        Gson gson = new Gson();
        TaskActivity screen = screen();

        // The fields map onto the dialog: jindou 5 gives "5书券", point 10 gives "10积分", and
        // growthLevel 3 gives "Lv.3" in the title.
        RankGrowthResultInfo growth = gson.fromJson("{\"jindou\":5,\"point\":10,\"growthLevel\":3}", RankGrowthResultInfo.class);
        DialogPushHelper.showGrowthRewardDialog(screen, growth, Collections.singletonList(book("g1")), "reader1");
        assertEquals("恭喜您获得Lv.3级礼包", text(latest(), R.id.rank_growth_gift_title));
        assertEquals("5书券", text(latest(), R.id.rank_growth_gift_coinNum));
        assertEquals("10积分", text(latest(), R.id.rank_growth_gift_integralNum));
        assertNotNull(new BookDao().getBook("g1"));
        click(latest(), R.id.rank_growth_gift_goBookShelf);
        assertEquals(TDMainActivity.class.getName(), started(screen));

        DialogPushHelper.showBookGiftDialog(screen, Collections.singletonList(book("b1")), "礼包兑换成功", "reader1");
        assertEquals("礼包兑换成功", text(latest(), R.id.rank_growth_book_dialog_title));
        assertNotNull(new BookDao().getBook("b1"));

        // With jinquan 8 the first coin row is hidden and the amount shows in the second row as
        // "8书券".
        ExchangeGiftResult exchange = gson.fromJson("{\"jinquan\":8,\"score\":2,\"name\":\"reader1\"}", ExchangeGiftResult.class);
        DialogPushHelper.showExchangeGiftDialog(screen, exchange);
        assertEquals(View.GONE, latest().findViewById(R.id.rank_growth_gift_coin_a).getVisibility());
        assertEquals("8书券", text(latest(), R.id.rank_growth_gift_coin_b_num));
        assertEquals("2积分", text(latest(), R.id.rank_growth_gift_integralNum));

        // For arguments 3, 0 and 7, the zero middle reward's row is hidden; each row is a
        // LinearLayout whose second child holds the text, giving "3书券" and "7成长值".
        DialogPushHelper.showCheckinRewardDialog(screen, 3, 0, 7, null, "reader1");
        LinearLayout gifts = (LinearLayout) latest().findViewById(R.id.ll_topgift);
        assertEquals("3书券", ((TextView) ((LinearLayout) gifts.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(View.GONE, gifts.getChildAt(1).getVisibility());
        assertEquals("7成长值", ((TextView) ((LinearLayout) gifts.getChildAt(2)).getChildAt(1)).getText().toString());

        // A zero coin reward hides coin_a, the 20 points show as "20积分", and the last argument
        // becomes the title.
        DialogPushHelper.showTaskRewardDialog(screen, 0, 20, 0, "每日阅读");
        assertEquals("每日阅读", text(latest(), R.id.rank_growth_gift_title));
        assertEquals("20积分", text(latest(), R.id.task_growth_gift_integralNum));
        assertEquals(View.GONE, latest().findViewById(R.id.task_growth_gift_coin_a).getVisibility());

        DialogPushHelper.showAnyRechargeTaskDialog(screen);
        assertEquals("任意充值", text(latest(), R.id.over_task_title));
        // The server starts after the dialog is shown and before the click, so the claim request
        // reaches it; the request is expected to end with the failure text shown.
        AppHost.server();
        Dialog claim = latest();
        click(claim, R.id.bt_get);
        AppHost.waitFor(() -> claim.findViewById(R.id.tv_getfaile).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, claim.findViewById(R.id.tv_getfaile).getVisibility());

        TaskActivity reader = screen();
        // Here "go to task" opens TaskActivity and leaves the screen running, while cancel
        // finishes it.
        DialogPushHelper.showGiveUpTaskDialog(reader, true);
        click(latest(), R.id.btn_goto_task);
        assertEquals(TaskActivity.class.getName(), started(reader));
        assertFalse(reader.isFinishing());
        DialogPushHelper.showGiveUpTaskDialog(reader, true);
        click(latest(), R.id.novice_gift_cancel);
        assertTrue(reader.isFinishing());
    }

    /**
     * Gift books need only an id and a name; no shelf position is set.
     */
    private static BookInfo book(String id) {
        BookInfo book = new BookInfo();
        book.setBookId(id);
        book.setBookName("book " + id);
        return book;
    }
}
