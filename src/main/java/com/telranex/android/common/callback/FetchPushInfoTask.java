/*
 * An AsyncTask that GETs "push/list" on its worker thread and passes the parsed list to
 * DialogPushHelper on the UI thread. It is built with the manager, whose api field does the
 * request.
 */
package com.telranex.android.common.callback;

import android.content.Context;
import android.os.AsyncTask;

import com.telranex.android.common.utils.DialogPushHelper;
import com.telranex.android.model.PushInfoList;

/**
 * Fetches the server's push messages for this device and shows them as notifications.
 */
class FetchPushInfoTask extends AsyncTask<String, Integer, PushInfoList> {
    final UserTaskManager manager;
    final Context context;

    FetchPushInfoTask(UserTaskManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected PushInfoList doInBackground(String... params) {
        try {
            return manager.api.get("push/list", PushInfoList.class);
        } catch (Exception e) {
            // Any failure is logged and turned into null, so no exception reaches onPostExecute.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(PushInfoList pushList) {
        // Both a failed request (null) and a reply without a list show nothing.
        if (pushList != null && pushList.getPushInfoList() != null) {
            DialogPushHelper.showPushNotifications(context, pushList);
        }
    }
}
