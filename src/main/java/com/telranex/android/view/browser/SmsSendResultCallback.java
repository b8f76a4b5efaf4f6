/*
 * Reacts to the paid SMS send started by SmsSendClickListener. Success opens the SMS confirmation
 * dialog with the listener's book, chapter and callback, but not before 5 seconds have passed
 * since the click. Failure dismisses loading and shows the pay-failed message.
 */
package com.telranex.android.view.browser;

import android.os.Handler;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.SMSSender;

class SmsSendResultCallback implements SMSSender.SendCallback {

    final SmsSendClickListener owner;
    final long startTime;

    SmsSendResultCallback(SmsSendClickListener sender, long time) {
        this.owner = sender;
        this.startTime = time;
    }

    @Override
    public void onSuccess() {
        long endTime = System.currentTimeMillis();

        // 距发送不足 5 秒时，补足剩余时间后再弹出确认框
        if (endTime - startTime < 5000) {
            // Posting on the activity's main looper makes the delayed step run on the UI thread,
            // and DelayedSmsConfirmRunnable receives this object.
            Handler handler = new Handler(owner.activity.getMainLooper());
            // The wait is the remainder of 5000 ms: a reply after 1200 ms waits 3800 ms more.
            handler.postDelayed(new DelayedSmsConfirmRunnable(this), 5000 - (endTime - startTime));
        } else {
            AppUtils.dismissLoading();
            UrlActionHandler.showSmsConfirmDialog(owner.activity,
                    owner.bookId, owner.bookName, owner.chapterId,
                    owner.chapterName, owner.callback);
        }
    }

    @Override
    public void onFailure() {
        AppUtils.dismissLoading();
        UrlActionHandler.showPayFailed(owner.activity);
    }

}
