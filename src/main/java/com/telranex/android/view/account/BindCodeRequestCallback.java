/*
 * Reads the reply to the bind-code request sent by BoundPhoneActivity and stores it in the
 * activity's responseInfo. On success it marks the code sent and starts the button countdown
 * through onCodeSent. Other statuses end in a toast or in a two-choice dialog answered by
 * BindRetryCallback or BindAbandonCallback.
 */
package com.telranex.android.view.account;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.ResponseInfo;

/**
 * Handles the reply to a verification code request, branching on the server status.
 */
class BindCodeRequestCallback implements CallBackInterface {

    @Override
    public Object callBack(Object params) {
        // The cast throws for anything that is neither null nor a ResponseInfo. The stored value
        // replaces any earlier reply, even when it is null.
        activity.responseInfo = (ResponseInfo) params;
        // A null response is ignored and no toast is shown.
        if (activity.responseInfo != null) {
            switch (activity.responseInfo.getStatus()) {
                // Only status 100 sets codeSent; every other status leaves it unchanged.
                case 100:
                    // Never cleared by this class, so codeSent stays true after the countdown
                    // ends.
                    activity.codeSent = true;
                    // onCodeSent disables the button and starts the 60-second countdown.
                    activity.onCodeSent();
                    break;
                case 162:
                    AppUtils.showToast("该手机号已被绑定", false);
                    break;
                case 172:
                    AppUtils.showToast("该手机号已与当前账号绑定", false);
                    break;
                // Statuses 199 and 163 ask the user to choose; the follow-up callbacks reach the
                // activity through this object.
                case 199:
                    // The dialog's text is taken from the server's own message.
                    DialogPushHelper.showExitConfirmDialog(activity,
                            activity.responseInfo.getMessage(),
                            "获取验证码", "更换号码", new BindRetryCallback(
                                    this));
                    break;
                case 163:
                    DialogPushHelper.showExitConfirmDialog(activity,
                            "每日最多获取三次验证码", "放弃绑定", "继续等待",
                            new BindAbandonCallback(this));
                    break;

                // Unknown statuses show the server message unchanged.
                default:
                    AppUtils.showToast(activity.responseInfo.getMessage(), false);
                    break;
            }
        }
        return null;
    }

    BindCodeRequestCallback(BoundPhoneActivity activity) {
        this.activity = activity;
    }

    final BoundPhoneActivity activity;
}
