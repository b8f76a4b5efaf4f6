/*
 * Reads money, coins and balance from the intent extras and shows them, keeping only money in a
 * field. Tapping the pay view sends that money to createQqOrder, and RechargeQqPayCallback handles
 * the answer. checkRechargeOrder sends an order id to checkOrder with RechargeOrderCallback. After
 * that, the balance shown changes only through handleRechargeOrderResult.
 */
package com.telranex.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.RechargeApi;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.json.RechargeOrderResult;
import com.telranex.android.view.BaseActivity;

/**
 * Pays one amount (extras money, coins, balance) with QQ Wallet: the server makes the order, QQ
 * Wallet pays it, and the server's check of the order credits the coins.
 */
public class RechargeMoneyActivity extends BaseActivity implements View.OnClickListener {
    private int money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_money);
        // Missing extras read as 0, so a screen opened without them sends 0 to createQqOrder.
        money = getIntent().getIntExtra("money", 0);
        ((TextView) findViewById(R.id.recharge_money_amount)).setText(
                getString(R.string.recharge_option, money, getIntent().getIntExtra("coins", 0)));
        showBalance(getIntent().getIntExtra("balance", 0));
        findViewById(R.id.recharge_money_qqpay).setOnClickListener(this);
    }

    /**
     * Shared by onCreate, which passes the balance from the extras, and by
     * handleRechargeOrderResult, which passes the server's new balance.
     */
    private void showBalance(int balance) {
        ((TextView) findViewById(R.id.recharge_money_balance)).setText(getString(R.string.recharge_balance, balance));
    }

    @Override
    public void onClick(View v) {
        // Each tap creates a new order for the same money.
        new RequestBuilder().create(RechargeApi.class).createQqOrder(money).enqueue(new RechargeQqPayCallback(this));
    }

    /** Asks the server whether the order was paid. */
    void checkRechargeOrder(String orderId) {
        new RequestBuilder().create(RechargeApi.class).checkOrder(orderId).enqueue(new RechargeOrderCallback(this));
    }

    /** The server refused the order (102): it is not one of this account's. */
    void handleOrderRejected() {
        DialogPushHelper.showCenterDialog(this, getString(R.string.recharge_order_title), getString(R.string.recharge_order_rejected),
                getString(R.string.dialog_ok));
    }

    /** A paid order: tells the coins it brought and shows the new balance. */
    static void handleRechargeOrderResult(RechargeMoneyActivity activity, RechargeOrderResult result) {
        // The new balance is taken from the result rather than adding coins to the old one, so the
        // screen shows what the server reports.
        AppUtils.showToast(activity.getString(R.string.recharge_success, result.getCoins()), false);
        activity.showBalance(result.getBalance());
    }
}
