/*
 * Handles the confirm click that sends a paid SMS for a chapter. It closes the dialog, shows a
 * sending toast, records the send time and sends the SMS. SmsSendResultCallback then uses that
 * time and this listener's book, chapter and callback fields to show the follow-up confirmation
 * dialog.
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
final class SmsSendClickListener implements View.OnClickListener {

    final AlertDialog dialog;
    final Activity activity;
    final String bookId;
    final String bookName;
    final String chapterId;
    final String chapterName;
    final CallBackInterface callback;
    final String phoneNumber;
    final String smsContent;

    SmsSendClickListener(AlertDialog alertDialog, Activity act,
                         String bid, String bName, String cid,
                         String cName, CallBackInterface cb,
                         String phone, String sms) {
        this.dialog = alertDialog;
        this.activity = act;
        this.bookId = bid;
        this.bookName = bName;
        this.chapterId = cid;
        this.chapterName = cName;
        this.callback = cb;
        this.phoneNumber = phone;
        this.smsContent = sms;
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls must stay paired around the click body.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        AppUtils.showToast(AppUtils.getString(R.string.sms_sending), false);
        // The start time lets the callback hold the confirmation until 5 seconds after this click;
        // a reply after 2 seconds, for example, waits another 3.
        long timeStart = System.currentTimeMillis();

        SMSSender sms = new SMSSender(activity,
                new SmsSendResultCallback(this, timeStart));
        sms.sendSms(phoneNumber, smsContent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
