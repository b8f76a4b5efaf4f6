/*
 * Handles the result of a clipped-image upload for ClipActivity. Anything that is not a
 * FileUploadBean gives a failure toast. A FileUploadBean has its message toasted. When its code is
 * 100, its user image value is posted on the EventBus with id 16385 and a string event follows.
 * The activity then finishes with the local path.
 */
package com.telranex.android.view.account;

import android.app.Activity;
import android.content.Intent;

import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.model.CallBackInterface;
import com.telranex.android.model.json.EventMessage;
import com.telranex.android.model.json.FileUploadBean;
import com.telranex.android.view.dialog.UploadProgressDialog;
import org.greenrobot.eventbus.EventBus;

class ClipUploadCallback implements CallBackInterface {

    @Override
    public Object callBack(Object wrapperObject) {
        // The dialog is dismissed before any branch, so a failed or unexpected result does not
        // leave it showing.
        dialog.dismiss();
        if (!(wrapperObject instanceof FileUploadBean)) {
            AppUtils.showToast("上传失败，请重试", false);
        } else {
            FileUploadBean bean = (FileUploadBean) wrapperObject;

            if (bean != null) {
                AppUtils.showToast(bean.getMessage(), false);
                // 上传成功
                if (bean.getCode() == 100) {
                	if(bean.getData() != null) {
                		EventMessage message = new EventMessage(16385, bean.getData().getUserImage());
                		EventBus.getDefault().post(message);
                	}
                	
                    try {
                        // This plain String post goes to subscribers of String events. A
                        // NullPointerException here is caught and printed, so the result and
                        // finish below still run.
                        EventBus.getDefault().post("event_reset_user_info_data");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    Intent data = new Intent();
                    data.putExtra("path", path);
                    // The caller gets the local path back. Codes other than 100 leave the screen
                    // open.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            } else {
                AppUtils.showToast("上传失败，请重试", false);
            }
        }
        return null;
    }

    ClipUploadCallback(ClipActivity activity, UploadProgressDialog dialog, String path) {
        this.activity = activity;
        this.dialog = dialog;
        this.path = path;
    }

    final ClipActivity activity;
    final UploadProgressDialog dialog;
    final String path;
}
