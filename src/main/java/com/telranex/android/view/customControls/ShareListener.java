/*
 * Receives the social SDK's share events for a SharePopupWindow and drives its loadingDialog. The
 * dialog is shown on start and cancelled on success or cancel. A success also calls
 * popup.onShareFinish, and errors go to the app-wide share error listener.
 */
package com.telranex.android.view.customControls;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.telranex.android.common.application.ApplicationData;

/**
 * Hears the platform: the loading dialog shows while the platform opens; a finished share is
 * recorded and reported; a failed one goes to the app's share error listener.
 */
class ShareListener implements UMShareListener {
    final SharePopupWindow popup;

    ShareListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // The popup may have no loading dialog, so every use of it is null-checked.
        if (popup.loadingDialog != null) {
            popup.loadingDialog.show();
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Reuses onCancel to close the loading dialog before reporting the finish.
        onCancel(platform);
        popup.onShareFinish();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // Relies on ApplicationData.instance having a share error listener set.
        ApplicationData.instance.getShareErrorListener().onError(t);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (popup.loadingDialog != null) {
            popup.loadingDialog.cancel();
        }
    }
}
