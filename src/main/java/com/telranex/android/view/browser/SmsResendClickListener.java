/*
 * Handles the click on a resend button: it closes the dialog, shows a sending toast and sends the
 * stored SMS to the stored number, and SmsResendCallback reads this listener's fields to report
 * the outcome. Unlike the verify flow, a second failure ends in the pay-failed message rather than
 * another resend dialog.
 */
package com.telranex.android.view.browser;

import android.app.Activity;
import android.view.View;

import com.android.xiusebook.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.SMSSender;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.view.dialog.AlertDialog;

@NBSInstrumented
final class SmsResendClickListener implements View.OnClickListener {

    final AlertDialog dialog;
    final Activity activity;
    final CallBackInterface callback;
    final String resultUrl;
    final String phoneNumber;
    final String smsContent;

    SmsResendClickListener(AlertDialog alertDialog, Activity act,
                           CallBackInterface cb, String res,
                           String phone, String sms) {
        this.dialog = alertDialog;
        this.activity = act;
        this.callback = cb;
        this.resultUrl = res;
        this.phoneNumber = phone;
        this.smsContent = sms;
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the click body for the monitoring agent and must
        // stay paired if the body changes.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        AppUtils.showToast(AppUtils.getString(R.string.sms_sending), false);
        SMSSender sms = new SMSSender(activity, new SmsResendCallback(this));
        sms.sendSms(phoneNumber, smsContent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
