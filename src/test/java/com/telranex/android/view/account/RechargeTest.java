/*
 * Drives a QQ Wallet recharge from start to finish under Robolectric against the replacement
 * server. A login check creates the user. The recharge main screen then opens the money screen,
 * and payWithQq taps the QQ option and starts whatever activity the app launched in answer. The
 * test checks four things: QQ reporting payment alone leaves the balance at 0; an unknown order id
 * brings up the rejection dialog; checking the order the server marked paid raises the balance to
 * 600 and shows the success toast; and exactly three recharge/check requests reach the server by
 * the end.
 */
package com.telranex.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.tencent.mobileqq.openpay.api.QqWalletStandIn;
import com.telranex.android.AppHost;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.callback.UserTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /** Taps QQ Wallet and lets QQ's answer reach the app's callback screen. */
    private static void payWithQq(RechargeMoneyActivity screen) throws Exception {
        // The click must make the screen start another activity. Peeking waits without consuming
        // it, and getNextStartedActivity then takes it off the queue, so a later call waits for a
        // new one.
        screen.findViewById(R.id.recharge_money_qqpay).performClick();
        AppHost.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        AppHost.start(shadowOf(screen).getNextStartedActivity());
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center_content_txt)).getText().toString();
    }

    @Test
    public void aQqWalletRechargeStaysUnpaidUntilTheServerIsPaid() throws Exception {
        ReplacementServer server = AppHost.server();
        AppHost.restartDatabase();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the lambda record the login result, since a lambda cannot assign a
        // local; null means the callback has not run yet.
        Object[] done = new Object[1];
        new UserTaskManager().checkLoginState(host, r -> done[0] = r);
        AppHost.waitFor(() -> done[0] != null);
        String user = ApplicationData.instance.getUserInfo().getUsername();

        Activity main = AppHost.start(new Intent(host, RechargeMainActivity.class));
        // Recharge options are added to the list after loading, so the click below needs at least
        // one child to exist.
        AppHost.waitFor(() -> ((ViewGroup) main.findViewById(R.id.recharge_options)).getChildCount() > 0);
        assertEquals("余额：0书币", ((TextView) main.findViewById(R.id.recharge_balance)).getText().toString());
        ((ViewGroup) main.findViewById(R.id.recharge_options)).getChildAt(0).performClick();
        RechargeMoneyActivity money = (RechargeMoneyActivity) AppHost.next(main);
        TextView balance = money.findViewById(R.id.recharge_money_balance);

        payWithQq(money);

        // Only this second attempt gets a paid answer from QQ. The balance must still stay at 0,
        // because the server has not marked the order paid.
        QqWalletStandIn.answerPaidOnce();
        payWithQq(money);
        AppHost.waitFor(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast());
        assertEquals("余额：0书币", balance.getText().toString());

        // An order id the server does not know must end in the rejection dialog, whose text is
        // read through dialogText.
        money.checkRechargeOrder("no-such-order");
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(money.getString(R.string.recharge_order_rejected), dialogText());

        // payLastOrder marks this user's latest order paid on the server and returns its id. That
        // makes this check the one that must credit 600.
        money.checkRechargeOrder(server.payLastOrder(user));
        AppHost.waitFor(() -> "余额：600书币".equals(balance.getText().toString()));
        assertEquals("充值成功，600书币已到账", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The whole test must send exactly three order checks to the server; a retry or a
        // duplicate check would change the count.
        assertEquals(3, server.getRequestLog().stream().filter("recharge/check"::equals).count());
    }
}
