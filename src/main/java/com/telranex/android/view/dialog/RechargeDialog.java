/*
 * Drives a coin recharge as a chain of asynchronous steps. The constructor asks the server for the
 * balance and offers, and tapping an offer creates an order. The pay helper then reports back, the
 * server checks the order, and onRecharged closes the dialog and reports. The four helper classes
 * in this package each hold this dialog and call its package-private methods, which is why
 * activity, callback and view are package-visible fields.
 */
package com.telranex.android.view.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.retrofit.RequestBuilder;
import com.telranex.android.common.callback.retrofit.api.RechargeApi;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.RechargeInfo;
import com.telranex.android.view.reader.BookActivity;

/**
 * Recharges coins from the reader: shows the balance and the amounts on offer; a tapped amount is
 * paid with QQ Wallet and the server's check of the order credits the coins. The callback gets
 * Boolean.TRUE once the coins arrived, Boolean.FALSE when the payment was not made.
 */
public class RechargeDialog extends AppDialog implements View.OnClickListener {
    final BookActivity activity;
    final CallBackInterface callback;
    final View view;

    public RechargeDialog(BookActivity activity, int type, CallBackInterface callback) {
        super(activity, R.style.TANUNCStyle);
        this.activity = activity;
        this.callback = callback;
        setDialogType(type);
        view = View.inflate(activity, R.layout.dialog_recharge, null);
        ((TextView) view.findViewById(R.id.recharge_dialog_title)).setText(R.string.recharge_dialog_title);
        view.findViewById(R.id.recharge_dialog_close).setOnClickListener(this);
        setDialogView(view);
        // The info request goes out as soon as the dialog is built; the amounts fill in only when
        // RechargeDialogInfoCallback calls showInfo.
        new RequestBuilder().create(RechargeApi.class).getPayInfo().enqueue(new RechargeDialogInfoCallback(this));
    }

    /** The balance and one line for each amount on offer. */
    void showInfo(RechargeInfo info) {
        ((TextView) view.findViewById(R.id.recharge_dialog_balance)).setText(
                activity.getString(R.string.recharge_balance, info.getBalance()));
        ViewGroup options = (ViewGroup) view.findViewById(R.id.recharge_dialog_options);
        // Cleared first so a repeated call replaces the offers instead of appending a second set.
        options.removeAllViews();
        for (RechargeInfo.Option option : info.getOptions()) {
            TextView item = new TextView(activity);
            item.setText(activity.getString(R.string.recharge_option, option.getMoney(), option.getCoins()));
            item.setPadding(0, 24, 0, 24);
            // The amount becomes the row's tag; onClick tells an offer from the close button by
            // whether the tag is an Integer, and passes that value to createQqOrder.
            item.setTag(option.getMoney());
            item.setOnClickListener(this);
            options.addView(item);
        }
    }

    /** An amount starts its QQ Wallet order; the close button closes. */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            new RequestBuilder().create(RechargeApi.class).createQqOrder((Integer) v.getTag())
                    .enqueue(new RechargeDialogOrderCallback(this));
        } else {
            cancel();
        }
    }

    /** Asks the server whether the order was paid. */
    void checkOrder(String orderId) {
        new RequestBuilder().create(RechargeApi.class).checkOrder(orderId).enqueue(new RechargeDialogCheckCallback(this));
    }

    /** The recharge ended, paid or not: the dialog closes and the callback learns which. */
    void onRecharged(boolean paid) {
        // The dialog is cancelled before the callback runs; a null callback only skips the report.
        cancel();
        if (callback != null) {
            callback.callBack(paid);
        }
    }
}
