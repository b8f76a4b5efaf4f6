/*
 * Shows a borrow card offer. It fills the info text with the offer's normal days and money and
 * wires the close button to a BorrowCardCloseListener. Nothing in this dialog starts a purchase.
 */
package com.telranex.android.view.dialog;

import android.view.View;
import android.widget.TextView;

import com.android.xiusebook.R;
import com.telranex.android.model.json.BorrowCardBuyBottomDialog;
import com.telranex.android.view.BaseActivity;

/**
 * Offers the borrow card a page asks for: its days and price. Buying it joins with the recharge flow.
 */
public class BorrowCardBuyDialog extends AppDialog {

    public BorrowCardBuyDialog(BaseActivity activity, BorrowCardBuyBottomDialog offer) {
        super(activity, R.style.TANUNCStyle);
        View view = View.inflate(activity, R.layout.dialog_borrow_card, null);
        ((TextView) view.findViewById(R.id.borrow_card_info)).setText(activity.getString(
                R.string.borrow_card_offer, offer.getNormalDays(), offer.getNormalMoney()));
        view.findViewById(R.id.borrow_card_close).setOnClickListener(new BorrowCardCloseListener(this));
        setDialogView(view);
    }
}
