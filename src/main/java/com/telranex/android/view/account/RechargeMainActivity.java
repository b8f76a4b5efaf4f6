/*
 * Sends one recharge-info request as the screen is created, and RechargeInfoCallback answers by
 * calling showRechargeInfo. That method stores the balance in a field first and then builds one
 * tappable row per option. Each row's RechargeOptionClickListener reads the balance field when
 * tapped.
 */
package com.telranex.android.view.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.RechargeApi;
import com.telranex.android.model.json.RechargeInfo;
import com.telranex.android.view.BaseActivity;

/**
 * Recharges coins: shows the user's balance and the amounts the server offers; an amount opens
 * RechargeMoneyActivity to pay it.
 */
public class RechargeMainActivity extends BaseActivity {
    private TextView balanceView;
    private LinearLayout optionsLayout;
    /**
     * Package-visible so RechargeOptionClickListener can pass it on; it stays 0 until the info
     * arrives.
     */
    int balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_main);
        balanceView = (TextView) findViewById(R.id.recharge_balance);
        optionsLayout = (LinearLayout) findViewById(R.id.recharge_options);
        new RequestBuilder().create(RechargeApi.class).getPayInfo().enqueue(new RechargeInfoCallback(this));
    }

    void showRechargeInfo(RechargeInfo info) {
        balance = info.getBalance();
        balanceView.setText(getString(R.string.recharge_balance, balance));
        // Clearing first keeps a second call from doubling the rows.
        optionsLayout.removeAllViews();
        for (RechargeInfo.Option option : info.getOptions()) {
            // Inflated against the parent but not attached (false), so addView below attaches it
            // exactly once with the parent's layout params.
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.recharge_option, optionsLayout, false);
            row.setText(getString(R.string.recharge_option, option.getMoney(), option.getCoins()));
            row.setOnClickListener(new RechargeOptionClickListener(this, option));
            optionsLayout.addView(row);
        }
    }
}
