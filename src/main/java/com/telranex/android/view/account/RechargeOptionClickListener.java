/*
 * Made by RechargeMainActivity for each option row. On a tap it starts RechargeMoneyActivity with
 * the extras money, coins and balance, the same names that activity reads back.
 */
package com.telranex.android.view.account;

import android.content.Intent;
import android.view.View;

import com.telranex.android.model.json.RechargeInfo;

/**
 * Opens the payment of one amount, with the balance it adds to.
 */
class RechargeOptionClickListener implements View.OnClickListener {
    final RechargeMainActivity activity;
    final RechargeInfo.Option option;

    RechargeOptionClickListener(RechargeMainActivity activity, RechargeInfo.Option option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RechargeMoneyActivity.class);
        intent.putExtra("money", option.getMoney());
        intent.putExtra("coins", option.getCoins());
        // Read at tap time from the activity's field.
        intent.putExtra("balance", activity.balance);
        activity.startActivity(intent);
    }
}
